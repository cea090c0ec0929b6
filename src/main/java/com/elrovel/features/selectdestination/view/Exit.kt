package com.elrovel.features.selectdestination.view

import app.collections.IterableUtils

internal suspend fun SelectDestinationViewModel.exit() {
    // paths must be set; each entry is reduced to its absolute path before cleanup.
    val paths = this.paths!!
    val arrayList = ArrayList<String>(paths.size)
    for (path in paths) {
        arrayList.add(path.absolutePath)
    }
    this.filePathHelper.cleanUp(IterableUtils.toList(arrayList))
}
