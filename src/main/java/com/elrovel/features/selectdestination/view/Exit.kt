package com.elrovel.features.selectdestination.view


internal suspend fun SelectDestinationViewModel.exit() {
    // paths must be set; each entry is reduced to its absolute path before cleanup.
    val paths = this.paths!!
    val arrayList = ArrayList<String>(paths.size)
    for (path in paths) {
        arrayList.add(path.absolutePath)
    }
    this.filePathHelper.removeFiles(arrayList)
    // The imported copies are gone: close the import task.
    notifyExit()
}
