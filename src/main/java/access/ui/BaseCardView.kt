package access.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.library_access.domain.entity.CardProvider
import org.koin.core.component.KoinComponent as KoinHolder

abstract class BaseCardView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), KoinHolder {

    /**
     * Null until a host assigns it; receives the card's provider and navigation transition extras
     * (either may be null: the parking card passes neither, the plastic card no provider).
     */
    var onCardClicked: ((CardProvider?, FragmentNavigator.Extras?) -> Unit)? = null

}
