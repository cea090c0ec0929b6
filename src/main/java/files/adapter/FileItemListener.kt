package files.adapter

import android.view.View
import com.elrovel.features.files.domain.entity.EntityFile

/** A tap on a slider page showing [file]. */
fun interface FileItemListener {
    fun onFileItemClicked(view: View, file: EntityFile)
}
