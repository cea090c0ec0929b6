package com.elrovel.features.share.data

class SharePageSource {

	suspend fun load(params: SharedByMeUiModelParams) =
		TODO()
}
