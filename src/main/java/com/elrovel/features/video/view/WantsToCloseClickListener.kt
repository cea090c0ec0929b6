/*
 * Forwards any click on its view to the player view model's close request.
 */
package com.elrovel.features.video.view

import android.view.View

class WantsToCloseClickListener(
		private val fragment: VideoPlayerFragment
) : View.OnClickListener {
		override fun onClick(view: View?) {
				fragment.viewModel.wantsToClose()
		}
}
