/*
 * Holds view IDs as int constants. A long run of fixed numeric literals comes first, each named
 * VIEW_ plus the hexadecimal form of its value, and readable names copied from the generated R.id
 * class follow. Nothing is computed or changed at run time, so there is no call order to keep. An
 * ID from this class selects a view only within a layout that declares that ID.
 */
package app.res;

/**
 * Declared abstract so that it cannot be instantiated. Every member is static and is read as
 * ViewIdRes.NAME.
 */
public abstract class ViewIdRes {
	/**
	 * This is a literal and so a compile-time constant, copied into every class that reads it, so
	 * callers must be recompiled after a change. As a check of the naming: 0x7F0A0000 is
	 * 2131361792, and adding 0x22 (34) gives 2131361826.
	 */
	public static final int VIEW_7F0A0022 = 2131361826;
	/**
	 * The VIEW_ literals rise strictly in value in the same order as their suffixes, so no two are
	 * equal. Keeping that order when adding one makes a repeated value easy to see.
	 */
	public static final int VIEW_7F0A005C = 2131361884;
	public static final int VIEW_7F0A006D = 2131361901;
	public static final int VIEW_7F0A007A = 2131361914;
	public static final int VIEW_7F0A0092 = 2131361938;
	public static final int VIEW_7F0A0093 = 2131361939;
	public static final int VIEW_7F0A0099 = 2131361945;
	public static final int VIEW_7F0A009C = 2131361948;
	public static final int VIEW_7F0A00A0 = 2131361952;
	public static final int VIEW_7F0A00A2 = 2131361954;
	public static final int VIEW_7F0A00A8 = 2131361960;
	public static final int VIEW_7F0A00AD = 2131361965;
	public static final int VIEW_7F0A00AE = 2131361966;
	public static final int VIEW_7F0A00B1 = 2131361969;
	public static final int VIEW_7F0A00B2 = 2131361970;
	public static final int VIEW_7F0A00B4 = 2131361972;
	public static final int VIEW_7F0A00B5 = 2131361973;
	public static final int VIEW_7F0A00BA = 2131361978;
	public static final int VIEW_7F0A00BB = 2131361979;
	public static final int VIEW_7F0A00BD = 2131361981;
	public static final int VIEW_7F0A00C1 = 2131361985;
	public static final int VIEW_7F0A00C3 = 2131361987;
	public static final int VIEW_7F0A00D5 = 2131362005;
	public static final int VIEW_7F0A00DE = 2131362014;
	public static final int VIEW_7F0A00DF = 2131362015;
	public static final int VIEW_7F0A00E7 = 2131362023;
	public static final int VIEW_7F0A0119 = 2131362073;
	public static final int VIEW_7F0A012B = 2131362091;
	public static final int VIEW_7F0A013A = 2131362106;
	/**
	 * 0x166 is 358, so this value is 2131361792 + 358 = 2131362150.
	 */
	public static final int VIEW_7F0A0166 = 2131362150;
	public static final int VIEW_7F0A0182 = 2131362178;
	public static final int VIEW_7F0A01A5 = 2131362213;
	public static final int VIEW_7F0A01B0 = 2131362224;
	public static final int VIEW_7F0A01B1 = 2131362225;
	public static final int VIEW_7F0A01B4 = 2131362228;
	public static final int VIEW_7F0A01B8 = 2131362232;
	public static final int VIEW_7F0A01B9 = 2131362233;
	public static final int VIEW_7F0A01BB = 2131362235;
	public static final int VIEW_7F0A01BC = 2131362236;
	public static final int VIEW_7F0A01C5 = 2131362245;
	public static final int VIEW_7F0A01C7 = 2131362247;
	public static final int VIEW_7F0A01CB = 2131362251;
	public static final int VIEW_7F0A01D6 = 2131362262;
	public static final int VIEW_7F0A01D7 = 2131362263;
	public static final int VIEW_7F0A01DD = 2131362269;
	public static final int VIEW_7F0A01DE = 2131362270;
	public static final int VIEW_7F0A01DF = 2131362271;
	public static final int VIEW_7F0A01E2 = 2131362274;
	public static final int VIEW_7F0A01E4 = 2131362276;
	public static final int VIEW_7F0A01EA = 2131362282;
	public static final int VIEW_7F0A01F8 = 2131362296;
	public static final int VIEW_7F0A01FA = 2131362298;
	public static final int VIEW_7F0A01FD = 2131362301;
	public static final int VIEW_7F0A0210 = 2131362320;
	public static final int VIEW_7F0A0223 = 2131362339;
	public static final int VIEW_7F0A0224 = 2131362340;
	public static final int VIEW_7F0A0225 = 2131362341;
	public static final int VIEW_7F0A0228 = 2131362344;
	public static final int VIEW_7F0A022A = 2131362346;
	public static final int VIEW_7F0A0231 = 2131362353;
	public static final int VIEW_7F0A0232 = 2131362354;
	public static final int VIEW_7F0A0233 = 2131362355;
	public static final int VIEW_7F0A0239 = 2131362361;
	public static final int VIEW_7F0A024A = 2131362378;
	public static final int VIEW_7F0A0251 = 2131362385;
	public static final int VIEW_7F0A0254 = 2131362388;
	public static final int VIEW_7F0A0255 = 2131362389;
	public static final int VIEW_7F0A0257 = 2131362391;
	public static final int VIEW_7F0A0258 = 2131362392;
	public static final int VIEW_7F0A0271 = 2131362417;
	/**
	 * 0x2CD is 717, so this value is 2131361792 + 717 = 2131362509. The gap after 0x271 only means
	 * no constant exists here for the values in between.
	 */
	public static final int VIEW_7F0A02CD = 2131362509;
	public static final int VIEW_7F0A0307 = 2131362567;
	public static final int VIEW_7F0A0309 = 2131362569;
	public static final int VIEW_7F0A0312 = 2131362578;
	public static final int VIEW_7F0A0313 = 2131362579;
	public static final int VIEW_7F0A0314 = 2131362580;
	public static final int VIEW_7F0A0315 = 2131362581;
	public static final int VIEW_7F0A0319 = 2131362585;
	public static final int VIEW_7F0A0350 = 2131362640;
	public static final int VIEW_7F0A035F = 2131362655;
	public static final int VIEW_7F0A0370 = 2131362672;
	public static final int VIEW_7F0A0371 = 2131362673;
	public static final int VIEW_7F0A038D = 2131362701;
	public static final int VIEW_7F0A03C4 = 2131362756;
	/**
	 * VIEW_7F0A03DD through VIEW_7F0A03E0 are four consecutive values, from 2131362781 to
	 * 2131362784.
	 */
	public static final int VIEW_7F0A03DD = 2131362781;
	public static final int VIEW_7F0A03DE = 2131362782;
	public static final int VIEW_7F0A03DF = 2131362783;
	public static final int VIEW_7F0A03E0 = 2131362784;
	public static final int VIEW_7F0A03E4 = 2131362788;
	public static final int VIEW_7F0A03EF = 2131362799;
	public static final int VIEW_7F0A03F4 = 2131362804;
	public static final int VIEW_7F0A03F6 = 2131362806;
	public static final int VIEW_7F0A03F7 = 2131362807;
	public static final int VIEW_7F0A03F8 = 2131362808;
	public static final int VIEW_7F0A03F9 = 2131362809;
	public static final int VIEW_7F0A0408 = 2131362824;
	public static final int VIEW_7F0A040C = 2131362828;
	public static final int VIEW_7F0A0410 = 2131362832;
	public static final int VIEW_7F0A0415 = 2131362837;
	public static final int VIEW_7F0A0417 = 2131362839;
	public static final int VIEW_7F0A0430 = 2131362864;
	public static final int VIEW_7F0A0431 = 2131362865;
	public static final int VIEW_7F0A043B = 2131362875;
	public static final int VIEW_7F0A043D = 2131362877;
	public static final int VIEW_7F0A043E = 2131362878;
	public static final int VIEW_7F0A043F = 2131362879;
	public static final int VIEW_7F0A0440 = 2131362880;
	public static final int VIEW_7F0A0441 = 2131362881;
	public static final int VIEW_7F0A0446 = 2131362886;
	public static final int VIEW_7F0A0447 = 2131362887;
	public static final int VIEW_7F0A0448 = 2131362888;
	public static final int VIEW_7F0A044A = 2131362890;
	public static final int VIEW_7F0A044D = 2131362893;
	public static final int VIEW_7F0A0456 = 2131362902;
	public static final int VIEW_7F0A0457 = 2131362903;
	public static final int VIEW_7F0A0458 = 2131362904;
	public static final int VIEW_7F0A0459 = 2131362905;
	public static final int VIEW_7F0A045B = 2131362907;
	public static final int VIEW_7F0A0463 = 2131362915;
	public static final int VIEW_7F0A0464 = 2131362916;
	public static final int VIEW_7F0A046E = 2131362926;
	public static final int VIEW_7F0A0473 = 2131362931;
	public static final int VIEW_7F0A0474 = 2131362932;
	public static final int VIEW_7F0A0475 = 2131362933;
	public static final int VIEW_7F0A047A = 2131362938;
	public static final int VIEW_7F0A0482 = 2131362946;
	public static final int VIEW_7F0A0483 = 2131362947;
	public static final int VIEW_7F0A0484 = 2131362948;
	public static final int VIEW_7F0A048A = 2131362954;
	public static final int VIEW_7F0A04A4 = 2131362980;
	public static final int VIEW_7F0A04A6 = 2131362982;
	public static final int VIEW_7F0A04AB = 2131362987;
	public static final int VIEW_7F0A04AF = 2131362991;
	/**
	 * This is the largest literal: 0x4C6 is 1222, and 2131361792 + 1222 = 2131363014.
	 */
	public static final int VIEW_7F0A04C6 = 2131363014;
	/**
	 * widgetRoot, actionText and openDoorButton read R.id by name, so they follow any renumbering
	 * of IDs. The VIEW_ literals above would instead need editing by hand.
	 */
	public static final int widgetRoot = eu.sharry.swp.port7.R.id.widgetRoot;
	public static final int actionText = eu.sharry.swp.port7.R.id.actionText;
	public static final int openDoorButton = eu.sharry.swp.port7.R.id.openDoorButton;

	/** Readable names, from the app's own resources (res/values/base_view_ids.xml). */
	public static final int addToWalletButton = eu.sharry.swp.port7.R.id.addToWalletButton;
	/**
	 * In this group each field name matches its R.id entry exactly, so a field can be found from a
	 * layout's id, and the other way round.
	 */
	public static final int btnActivateWallet = eu.sharry.swp.port7.R.id.btnActivateWallet;
	public static final int btnRemoveCard = eu.sharry.swp.port7.R.id.btnRemoveCard;
	public static final int btnReportIssue = eu.sharry.swp.port7.R.id.btnReportIssue;
	public static final int cardContainer = eu.sharry.swp.port7.R.id.cardContainer;
	public static final int cardIconImage = eu.sharry.swp.port7.R.id.cardIconImage;
	public static final int cardLabelText = eu.sharry.swp.port7.R.id.cardLabelText;
	public static final int cardLogoImage = eu.sharry.swp.port7.R.id.cardLogoImage;
	public static final int cardNumberText = eu.sharry.swp.port7.R.id.cardNumberText;
	public static final int cardSubtitleText = eu.sharry.swp.port7.R.id.cardSubtitleText;
	public static final int cardTitleText = eu.sharry.swp.port7.R.id.cardTitleText;
	public static final int cardView = eu.sharry.swp.port7.R.id.cardView;
	public static final int displayNameImage = eu.sharry.swp.port7.R.id.displayNameImage;
	public static final int errorMessageText = eu.sharry.swp.port7.R.id.errorMessageText;
	/**
	 * firstActionButton and secondActionButton are two distinct IDs. A lookup with one does not
	 * find a view declared with the other.
	 */
	public static final int firstActionButton = eu.sharry.swp.port7.R.id.firstActionButton;
	public static final int issueCardButton = eu.sharry.swp.port7.R.id.issueCardButton;
	public static final int licensePlateText = eu.sharry.swp.port7.R.id.licensePlateText;
	public static final int nfcAnimationImage = eu.sharry.swp.port7.R.id.nfcAnimationImage;
	/**
	 * option_contact_support and option_report_lost use snake case while their neighbours use
	 * camel case. In each case the Java name is simply the resource name.
	 */
	public static final int option_contact_support = eu.sharry.swp.port7.R.id.option_contact_support;
	public static final int option_report_lost = eu.sharry.swp.port7.R.id.option_report_lost;
	public static final int secondActionButton = eu.sharry.swp.port7.R.id.secondActionButton;
	public static final int showCardButton = eu.sharry.swp.port7.R.id.showCardButton;
	public static final int signImage = eu.sharry.swp.port7.R.id.signImage;
	/**
	 * txtCardStateItem and txt_card_state_row are two different IDs despite their similar names. A
	 * view declared with one is not found by a lookup with the other.
	 */
	public static final int txtCardStateItem = eu.sharry.swp.port7.R.id.txtCardStateItem;
	public static final int txt_card_state_row = eu.sharry.swp.port7.R.id.txt_card_state_row;
	public static final int userNameText = eu.sharry.swp.port7.R.id.userNameText;
	/**
	 * userPhotoImage and userPhotoPlaceholder are separate IDs, so each names its own view.
	 */
	public static final int userPhotoImage = eu.sharry.swp.port7.R.id.userPhotoImage;
	public static final int userPhotoPlaceholder = eu.sharry.swp.port7.R.id.userPhotoPlaceholder;
	public static final int walletInfoLayout = eu.sharry.swp.port7.R.id.walletInfoLayout;
}
