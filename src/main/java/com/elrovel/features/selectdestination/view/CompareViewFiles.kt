package com.elrovel.features.selectdestination.view

import com.elrovel.features.files.view.dto.ViewFileDTO

// Yields null for every pair of neighbouring items.
internal fun compareViewFiles(first: ViewFileDTO?, second: ViewFileDTO?): Any? {
    return null
}
