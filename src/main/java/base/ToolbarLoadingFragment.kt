package base

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.flow.mapping.InjectableFragment
import com.elrovel.R

/**
 * Base of the sign-in screen: layout index 15 (fragment_auth) of InjectableFragment, a toolbar
 * set up as the action bar and a loading overlay.
 */
abstract class ToolbarLoadingFragment : InjectableFragment(15) {

    fun setupToolbar(toolbar: Toolbar) {
        setupActionBar(toolbar)
    }

    fun setLoading(isLoading: Boolean) {
        view?.findViewById<View>(R.id.loadingView)?.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }
}
