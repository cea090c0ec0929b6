package filesapi

import com.elrovel.features.files.data.remote.dto.MoveFileRequestDTO
import com.elrovel.features.files.data.remote.dto.RemoteCreateFolderRequestDTO
import com.elrovel.features.files.data.remote.dto.RemoteCreateOfficeRequestDTO
import com.elrovel.features.files.data.remote.dto.RemoteCreatedFileDTO
import com.elrovel.features.files.data.remote.dto.RemoteFilesDTO
import com.elrovel.features.files.data.remote.dto.RemoteIndexDTO
import files.remote.dto.RemoteFileDTO
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Files and folders. Listings are paged: the server skips pageIndex * pageSize rows. orderBy is
 * "Name|Size|Modified|Created|Accessed asc|desc"; filter is FileTypeFilter.value (0 all,
 * 1 files only, 2 images and videos, 3 images, 4 videos).
 */
interface FilesApi {

    @GET("folders/{id}/items")
    suspend fun getFolderContents(
        @Path("id") folderId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String?,
        @Query("filter") filter: Int,
        @Query("showHidden") showHidden: Boolean,
        @Query("includeFolders") includeFolders: Boolean,
        @Query("includeFiles") includeFiles: Boolean,
    ): RemoteFilesDTO

    /** Search below one folder. */
    @GET("folders/{id}/search")
    suspend fun search(
        @Path("id") folderId: String,
        @Query("text") text: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String?,
        @Query("includeDeleted") includeDeleted: Boolean,
    ): RemoteFilesDTO

    /** Search in all the user's folders. */
    @GET("search")
    suspend fun searchInRoot(
        @Query("text") text: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String?,
        @Query("includeDeleted") includeDeleted: Boolean,
    ): RemoteFilesDTO

    /**
     * Recently used files, optionally narrowed by [text] and to the root folders of [source], a
     * MediaFilter name (MobileCamera the phone backup, ComputerBackup the computer backup, Files the
     * others; All or none every one).
     */
    @GET("recent")
    suspend fun getRecent(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderBy") orderBy: String?,
        @Query("filter") filter: Int,
        @Query("includeDeleted") includeDeleted: Boolean,
        @Query("text") text: String?,
        @Query("source") source: String?,
    ): RemoteFilesDTO

    /** Position of a file in its folder's listing. */
    @GET("folders/{id}/index/{fileId}")
    suspend fun getIndex(
        @Path("id") folderId: String,
        @Path("fileId") fileId: String,
        @Query("orderBy") orderBy: String?,
        @Query("filter") filter: Int,
        @Query("includeDeleted") includeDeleted: Boolean,
    ): RemoteIndexDTO

    @GET("folders/{id}/search/index/{fileId}")
    suspend fun getIndexInSearchResultsInFolder(
        @Path("id") folderId: String,
        @Path("fileId") fileId: String,
        @Query("text") text: String?,
        @Query("orderBy") orderBy: String?,
        @Query("includeDeleted") includeDeleted: Boolean,
    ): RemoteIndexDTO

    @GET("search/index/{fileId}")
    suspend fun getIndexInSearchResults(
        @Path("fileId") fileId: String,
        @Query("text") text: String?,
        @Query("orderBy") orderBy: String?,
        @Query("includeDeleted") includeDeleted: Boolean,
    ): RemoteIndexDTO

    @GET("recent/index/{fileId}")
    suspend fun getIndexInRecent(
        @Path("fileId") fileId: String,
        @Query("orderBy") orderBy: String?,
        @Query("filter") filter: Int,
        @Query("includeDeleted") includeDeleted: Boolean,
        @Query("text") text: String?,
    ): RemoteIndexDTO

    @GET("files/{id}")
    suspend fun getFile(@Path("id") id: String): RemoteFileDTO

    /** [path] is the file's full path as RemoteFileDTO.path shows it. */
    @GET("files/by-path")
    suspend fun getFileByPath(@Query("path") path: String): RemoteFileDTO

    /** The body is the URL as plain text. */
    @GET("files/{id}/office-url")
    suspend fun getFileOfficeUrl(@Path("id") id: String, @Query("allowEdit") allowEdit: Boolean): ResponseBody

    @POST("folders")
    suspend fun createFolder(@Body body: RemoteCreateFolderRequestDTO): RemoteFileDTO

    @POST("files/office")
    suspend fun createOfficeFile(@Body body: RemoteCreateOfficeRequestDTO): RemoteCreatedFileDTO

    /** Moves and/or renames: the body names the new parent and name. */
    @PUT("files/{id}")
    suspend fun moveFile(@Path("id") fileId: String, @Body body: MoveFileRequestDTO): Response<Unit>

    @DELETE("files/{id}")
    suspend fun deleteFile(@Path("id") fileId: String): Response<Unit>

    /**
     * Multipart upload: [metadata] holds "metadata" (application/json RemoteFileMetaInfo), [file]
     * is the "file" part (application/octet-stream, URL-encoded file name).
     */
    @Multipart
    @POST("files")
    suspend fun uploadFile(
        @PartMap metadata: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part,
    ): RemoteCreatedFileDTO

    /**
     * The file's bytes, streamed. [version] 0 is the current version; [thumbnail] true asks for
     * the thumbnail instead of the content.
     */
    @Streaming
    @GET("files/{id}/content")
    suspend fun download(
        @Path("id") fileId: String,
        @Query("version") version: Int,
        @Query("thumbnail") thumbnail: Boolean,
    ): ResponseBody
}
