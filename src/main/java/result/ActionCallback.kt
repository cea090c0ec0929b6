package result

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * A fragment result listener that receives the result bundle first and the request key second.
 */
interface ActionCallback : FragmentResultListener {
    fun onResult(result: Bundle?, key: String)

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        onResult(result, requestKey)
    }
}
