/*
 * Shows paged public links as list rows. onCreateViewHolder inflates a row layout and binds its
 * child views by hand. It gives each new PublicLinkViewHolder the shared action receiver plus a
 * lambda over getItem, which the holder's listeners call later with the row's current position.
 * onBindViewHolder fills a row with placeholder text and a generic file icon while paging has no
 * item for that position, or else with the link's name, dates and an icon. Links with a thumbnail
 * load it through Glide, and onViewRecycled cancels that load so a late image does not land on a
 * reused row.
 */
package app.links.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.extensions.DimensionUtil
import androidx.viewbinding.ViewBindings
import app.fileicons.FileIcons
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.elrovel.features.more.public_links.view.PublicLinkActions
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import com.elrovel.features.share.domain.entity.EntityShareType
import databinding.PublicLinkItemBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.recyclerview.widget.RecyclerView

public class PublicLinkAdapter(
    context: Context,
    listener: PublicLinkActions,
) : PagingDataAdapter<ViewPublicLinkDTO, RecyclerView.ViewHolder>(PublicLinkDiffCallback.instance) {

    public val inflater: LayoutInflater
    public val listener: PublicLinkActions

    init {
        this.listener = listener
        this.inflater = LayoutInflater.from(context)
    }

    public override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val holder_2: PublicLinkViewHolder = holder as PublicLinkViewHolder
        // PagingDataAdapter.getItem returns null for a slot whose data is not loaded yet, and the
        // call also lets paging load data near that position.
        val item: ViewPublicLinkDTO? = this.getItem(position) as ViewPublicLinkDTO?
        val itemView: View = holder_2.itemView
        val binding: PublicLinkItemBinding = holder_2.binding
        // Placeholder rows reset every view that a real row sets, because holders are reused and
        // would otherwise keep the previous link's text and icon.
        if (item == null) {
            (binding.imageFile as AppCompatImageView).setImageTintList(
                ColorStateList.valueOf(
                    FileIcons.getFileColor(itemView.context, "File.file"),
                ),
            )
            (binding.imageFile as AppCompatImageView).setImageDrawable(
                FileIcons.createFileIcon(
                    itemView.context.getResources().getInteger(2131427341),
                    itemView.context,
                    "File.file",
                ),
            )
            binding.tvName.setText(itemView.context.getString(2131951875))
            binding.tvCreatedDate.setText(itemView.context.getString(2131952022, ""))
            (binding.tvLastVisit as TextView).setText(itemView.context.getString(2131952023, ""))
            // 8 is View.GONE, so a placeholder row has no menu button; the bound branch sets 0,
            // View.VISIBLE, to bring it back on reused rows.
            binding.imageMore.setVisibility(8)
        } else {
            binding.tvName.setText(item.name)
            binding.tvCreatedDate.setText(item.createdDate)
            (binding.tvLastVisit as TextView).setText(item.lastUsed)
            binding.imageMore.setVisibility(0)
            // Only entities flagged with a thumbnail go to Glide; the others get a tinted type
            // icon built locally.
            if (item.entity.hasThumbnail) {
                // Three equal colors keep the spinner one color through its color cycle.
                val colorArray: IntArray = intArrayOf(0, 0, 0)
                val context: Context = itemView.context
                val size: Int = itemView.context.getResources().getDimensionPixelSize(2131165377)
                (binding.imageFile as AppCompatImageView).setImageTintList(null)
                // override(size) has Glide load the image at the icon's pixel size rather than
                // full size.
                val request = Glide.with(context).load(item.entity).override(size)
                val circularProgressDrawable = CircularProgressDrawable(context)
                // Each setter also invalidates the drawable so it redraws.
                circularProgressDrawable.strokeWidth = 5.0f
                circularProgressDrawable.centerRadius = 24.0f
                colorArray[0] = ContextCompat.getColor(context, 2131099712)
                colorArray[1] = ContextCompat.getColor(context, 2131099712)
                colorArray[2] = ContextCompat.getColor(context, 2131099712)
                circularProgressDrawable.setColorSchemeColors(*colorArray)
                circularProgressDrawable.start()
                // The spinner shows until the load ends, and on failure a warning icon replaces
                // it, sized in dp from the same pixel size. DiskCacheStrategy.NONE makes every
                // bind fetch again instead of reading Glide's disk cache.
                request.placeholder(circularProgressDrawable).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(FileIcons.createWarningIcon(context, DimensionUtil.pxToDp(size).toInt())).priority(Priority.HIGH).into(
                        (binding.imageFile as AppCompatImageView),
                    )
            } else {
                (binding.imageFile as AppCompatImageView).setImageTintList(
                    ColorStateList.valueOf(
                        FileIcons.getFileColor(itemView.context, item.entity.name),
                    ),
                )
                // Folders and files use different icon builders; the file icon and its tint are
                // derived from the entity name.
                val drawable: Drawable =
                    if (item.entity.type == EntityShareType.Folder) FileIcons.createFolderIcon(itemView.context, itemView.context.getResources().getInteger(2131427341))
                    else FileIcons.createFileIcon(itemView.context.getResources().getInteger(2131427341), itemView.context, item.entity.name)
                (binding.imageFile as AppCompatImageView).setImageDrawable(drawable)
            }
        }
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Inflating with attachToRoot false takes layout params from parent but leaves adding the
        // row to RecyclerView.
        val view: View = this.inflater.inflate(2131558490, parent, false)
        val root: ConstraintLayout = view as ConstraintLayout
        // Each required child is looked up in turn, and the first one missing stops the chain and
        // has its id reported, so a layout without, for example, the name view fails here rather
        // than at bind time.
        val imageFile: AppCompatImageView? = ViewBindings.findChildViewById(view, 2131362191) as AppCompatImageView?
        var missingId: Int
        if (imageFile != null) {
            val imageMore: AppCompatImageView? = ViewBindings.findChildViewById(view, 2131362192) as AppCompatImageView?
            if (imageMore != null) {
                val progressLoading: CircularProgressIndicator? = ViewBindings.findChildViewById(view, 2131362366) as CircularProgressIndicator?
                if (progressLoading != null) {
                    val tvCreatedDate: TextView? = ViewBindings.findChildViewById(view, 2131362538) as TextView?
                    if (tvCreatedDate != null) {
                        val tvLastVisit: TextView? = ViewBindings.findChildViewById(view, 2131362546) as TextView?
                        if (tvLastVisit != null) {
                            val tvName: TextView? = ViewBindings.findChildViewById(view, 2131362549) as TextView?
                            if (tvName != null) {
                                // The lambda calls getItem when it runs, so a later click resolves
                                // the item at the row's position then, not when the holder was
                                // created.
                                return PublicLinkViewHolder(
                                    PublicLinkItemBinding(
                                        root,
                                        imageFile,
                                        imageMore,
                                        tvCreatedDate,
                                        tvLastVisit,
                                        tvName,
                                    ),
                                    this.listener,
                                    { position: Int -> getItem(position) },
                                )
                            } else {
                                missingId = 2131362549
                            }
                        } else {
                            missingId = 2131362546
                        }
                    } else {
                        missingId = 2131362538
                    }
                } else {
                    missingId = 2131362366
                }
            } else {
                missingId = 2131362192
            }
        } else {
            missingId = 2131362191
        }
        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId))
    }

    public override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Clearing the view's request on recycle cancels an unfinished thumbnail load and releases
        // the target, so the image cannot appear later on the rebound row.
        val imageRequests: RequestManager = Glide.with((holder as PublicLinkViewHolder).itemView.context)
        val imageFile: AppCompatImageView = (holder.binding.imageFile as AppCompatImageView)
        imageRequests.clear(imageFile)
    }
}
