/*
 * Gives view ids readable names so code can call findViewById without the generated R class. Every
 * field but snackbarText comes from this app's R; snackbarText comes from the Material library's
 * R, where the snackbar's own text view is declared.
 */
package resources;

import eu.sharry.swp.port7.R;

/** View ids by readable name (ids in res/values/base_ids.xml). */
public final class ViewIds {
    /**
     * The private constructor means the class is only a holder of ids.
     */
    private ViewIds() {}

    /** The text view inside a Material snackbar. */
    public static final int snackbarText = com.google.android.material.R.id.snackbar_text;
    /**
     * From here on, every field has exactly the name of the R.id entry it copies, so searching the
     * layouts for a field's name finds its views.
     */
    public static final int ADDRESS = R.id.ADDRESS;
    public static final int EXTRA = R.id.EXTRA;
    public static final int PHOTO = R.id.PHOTO;
    public static final int SUBTITLE = R.id.SUBTITLE;
    public static final int TITLE = R.id.TITLE;
    /**
     * An id resolves only in a layout that declares it; findViewById with it on any other layout
     * returns null.
     */
    public static final int app_bar_layout = R.id.app_bar_layout;
    public static final int btnAction = R.id.btnAction;
    public static final int btnOpenMaps = R.id.btnOpenMaps;
    public static final int cardAbout = R.id.cardAbout;
    public static final int cardPrimaryAction = R.id.cardPrimaryAction;
    public static final int cardSecondaryAction = R.id.cardSecondaryAction;
    public static final int collapsing_toolbar_layout = R.id.collapsing_toolbar_layout;
    public static final int dotsIndicator = R.id.dotsIndicator;
    public static final int imageGallery = R.id.imageGallery;
    public static final int imageViewIcon = R.id.imageViewIcon;
    public static final int imageViewLogo = R.id.imageViewLogo;
    public static final int imageViewMore = R.id.imageViewMore;
    public static final int imageViewPhoto = R.id.imageViewPhoto;
    public static final int imageViewPlaceholder = R.id.imageViewPlaceholder;
    public static final int imgCloseButton = R.id.imgCloseButton;
    /**
     * imgFirst, imgSecond and imgThird are three separate ids; the numbering exists only in the
     * names.
     */
    public static final int imgFirst = R.id.imgFirst;
    public static final int imgSecond = R.id.imgSecond;
    public static final int imgState = R.id.imgState;
    public static final int imgThird = R.id.imgThird;
    public static final int imgWidgetIcon = R.id.imgWidgetIcon;
    public static final int layoutBackground = R.id.layoutBackground;
    public static final int layoutContacts = R.id.layoutContacts;
    public static final int layoutContent = R.id.layoutContent;
    public static final int layoutEmail = R.id.layoutEmail;
    public static final int layoutPhone = R.id.layoutPhone;
    public static final int layout_hero = R.id.layout_hero;
    public static final int layout_hero_overlay = R.id.layout_hero_overlay;
    public static final int layout_offset = R.id.layout_offset;
    public static final int linkText = R.id.linkText;
    public static final int loadingImage = R.id.loadingImage;
    public static final int parkingCardView = R.id.parkingCardView;
    /**
     * progress and progressBar are two distinct ids, so a lookup must use the one the inflated
     * layout declares.
     */
    public static final int progress = R.id.progress;
    public static final int progressBar = R.id.progressBar;
    /**
     * Widget titles exist under three names: textViewWidgetTitle, txtWidgetTitle and widgetTitle.
     * Each is a different id, so a view is found only by the one its layout uses.
     */
    public static final int textViewCount = R.id.textViewCount;
    public static final int textViewSubtitle = R.id.textViewSubtitle;
    public static final int textViewTitle = R.id.textViewTitle;
    public static final int textViewWidgetTitle = R.id.textViewWidgetTitle;
    public static final int toolbar = R.id.toolbar;
    public static final int txtAction = R.id.txtAction;
    public static final int txtBadge = R.id.txtBadge;
    public static final int txtDescription = R.id.txtDescription;
    public static final int txtHeader = R.id.txtHeader;
    public static final int txtLabel = R.id.txtLabel;
    public static final int txtMessage = R.id.txtMessage;
    public static final int txtName = R.id.txtName;
    public static final int txtRole = R.id.txtRole;
    public static final int txtSubtitle = R.id.txtSubtitle;
    /**
     * txtTitle differs from textViewTitle and TITLE: these are three ids, and each matches only
     * views declared with it.
     */
    public static final int txtTitle = R.id.txtTitle;
    public static final int txtValue = R.id.txtValue;
    public static final int txtWidgetTitle = R.id.txtWidgetTitle;
    public static final int viewPager = R.id.viewPager;
    public static final int widgetContainer = R.id.widgetContainer;
    /**
     * widgetCount and textViewCount are separate ids as well.
     */
    public static final int widgetCount = R.id.widgetCount;
    public static final int widgetMore = R.id.widgetMore;
    public static final int widgetRecyclerView = R.id.widgetRecyclerView;
    public static final int widgetTitle = R.id.widgetTitle;
}
