package upload

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The "file" part of a multipart upload, named [fileName] (already URL-encoded by the caller), as
 * FilesApi.uploadFile takes it.
 */
fun createFilePart(fileName: String, body: RequestBody): MultipartBody.Part =
    MultipartBody.Part.createFormData("file", fileName, body)
