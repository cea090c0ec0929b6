package contentapi

/**
 * Built by the DI graph (ServiceProvider 43) but called by no remote source: content download is
 * [filesapi.FilesApi.download], and thumbnails are loaded by URL (see stubs/server paths).
 */
interface ContentApi
