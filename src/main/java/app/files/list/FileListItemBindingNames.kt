package app.files.list

import databinding.FileListItemBinding

// The names FileViewHolder.clearViews uses for the views of a list row.
internal val FileListItemBinding.imageView get() = imageFile
internal val FileListItemBinding.textViewFileName get() = textName
internal val FileListItemBinding.textViewFileSize get() = textSize
internal val FileListItemBinding.textViewFileDate get() = textDate
internal val FileListItemBinding.textViewFileInfoDivider get() = textSeparator
