/*
 * Holds the image file passed along when an image is captured.
 */
package com.elrovel.features.scan.view.scan.dto

import java.io.File

data class CaptureImageParams(
    val imageFile: File,
)
