package itemsapi

/**
 * Built by the DI graph (ServiceProvider 42) but called by no remote source: the item calls live
 * in [filesapi.FilesApi], [api.FavoritesApiService] and [sharesapi.SharesApi].
 */
interface ItemsApi
