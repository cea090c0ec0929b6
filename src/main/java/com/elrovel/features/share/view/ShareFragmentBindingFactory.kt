/*
 * Builds a FragmentShareBinding from an inflated share layout by looking up each required
 * descendant by id in a fixed order and failing fast on the first one that is missing. The single
 * method nests one null check per lookup, so it reaches the constructor only when all of them
 * succeed, and any null falls out of every block to a throw at the end. The local id always holds
 * the id of the lookup in progress, and that is what lets the throw name the missing view. Nine
 * lookups are only presence checks and their views are not handed to the binding, while 28 views
 * plus the root are.
 */
package com.elrovel.features.share.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.elrovel.databinding.FragmentShareBinding

/**
 * As a function object it can be passed wherever a (View) -> FragmentShareBinding is expected, as
 * ShareFragment does with viewBinding.
 */
object ShareFragmentBindingFactory : (View) -> FragmentShareBinding {
    /**
     * Takes the root of the inflated layout. findChildViewById searches the root's descendants,
     * not the root itself, and returns null when nothing under it carries the id. The root must be
     * a LinearLayout and every id below must resolve; otherwise the call throws instead of
     * returning.
     */
    override fun invoke(view: View): FragmentShareBinding {
        // id is reassigned just before each lookup and nowhere else, so on failure it still names
        // the lookup that returned null. For example, if everything through 2131361972 is found
        // but 2131361974 is not, id stays 2131361974 and the final throw reports that resource.
        var id = 2131361945
        // Only the presence of this AppBarLayout is checked; the found view is neither kept nor
        // passed to the binding.
        if (ViewBindings.findChildViewById<AppBarLayout>(view, id) != null) {
            id = 2131361967
            // The two AppCompatImageViews are kept and become the first two view arguments after
            // the root, in lookup order.
            val appCompatImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (appCompatImageView != null) {
                id = 2131361968
                val appCompatImageView2 = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (appCompatImageView2 != null) {
                    id = 2131361972
                    // The two plain ImageViews follow and are kept as well, as the third and
                    // fourth view arguments.
                    val imageView = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (imageView != null) {
                        id = 2131361974
                        val imageView2 = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (imageView2 != null) {
                            id = 2131361991
                            // The two ChipGroups are kept, chipGroup before chipGroup2, which is
                            // also their order in the constructor call.
                            val chipGroup = ViewBindings.findChildViewById<ChipGroup>(view, id)
                            if (chipGroup != null) {
                                id = 2131361992
                                val chipGroup2 = ViewBindings.findChildViewById<ChipGroup>(view, id)
                                if (chipGroup2 != null) {
                                    id = 2131362063
                                    // The four TextInputEditText ids, 2131362063 through
                                    // 2131362066, are only checked to exist and none of them is
                                    // passed on; ShareFragment reads its edit fields through the
                                    // TextInputLayouts' editText property instead.
                                    if (ViewBindings.findChildViewById<TextInputEditText>(view, id) != null) {
                                        id = 2131362064
                                        if (ViewBindings.findChildViewById<TextInputEditText>(view, id) != null) {
                                            id = 2131362065
                                            if (ViewBindings.findChildViewById<TextInputEditText>(view, id) != null) {
                                                id = 2131362066
                                                if (ViewBindings.findChildViewById<TextInputEditText>(view, id) != null) {
                                                    // The ScrollView and the Barrier after it must
                                                    // exist, but neither is passed to the binding.
                                                    id = 2131362399
                                                    if (ViewBindings.findChildViewById<ScrollView>(view, id) != null) {
                                                        id = 2131362415
                                                        if (ViewBindings.findChildViewById<Barrier>(view, id) != null) {
                                                            id = 2131362486
                                                            // The seven SwitchMaterial lookups run in rising id
                                                            // order, from 2131362486 to 2131362495, and are
                                                            // passed in that same order. Adding or removing a
                                                            // switch means changing both this chain and the
                                                            // constructor arguments.
                                                            val switchMaterial = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                            if (switchMaterial != null) {
                                                                id = 2131362487
                                                                val switchMaterial2 = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                                if (switchMaterial2 != null) {
                                                                    id = 2131362488
                                                                    val switchMaterial3 = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                                    if (switchMaterial3 != null) {
                                                                        id = 2131362491
                                                                        val switchMaterial4 = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                                        if (switchMaterial4 != null) {
                                                                            id = 2131362492
                                                                            val switchMaterial5 = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                                            if (switchMaterial5 != null) {
                                                                                id = 2131362493
                                                                                val switchMaterial6 = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                                                if (switchMaterial6 != null) {
                                                                                    id = 2131362495
                                                                                    val switchMaterial7 = ViewBindings.findChildViewById<SwitchMaterial>(view, id)
                                                                                    if (switchMaterial7 != null) {
                                                                                        id = 2131362518
                                                                                        // The four TextInputLayouts are kept and passed in
                                                                                        // lookup order, right after the seventh switch.
                                                                                        val textInputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                                                                                        if (textInputLayout != null) {
                                                                                            id = 2131362519
                                                                                            val textInputLayout2 = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                                                                                            if (textInputLayout2 != null) {
                                                                                                id = 2131362520
                                                                                                val textInputLayout3 = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                                                                                                if (textInputLayout3 != null) {
                                                                                                    id = 2131362521
                                                                                                    val textInputLayout4 = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                                                                                                    if (textInputLayout4 != null) {
                                                                                                        id = 2131362528
                                                                                                        // This TextView at 2131362528 is a presence check
                                                                                                        // only; the five TextViews after it are kept as
                                                                                                        // textView through textView5.
                                                                                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                                                            id = 2131362529
                                                                                                            val textView = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                            if (textView != null) {
                                                                                                                id = 2131362533
                                                                                                                val textView2 = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                if (textView2 != null) {
                                                                                                                    id = 2131362536
                                                                                                                    val textView3 = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                    if (textView3 != null) {
                                                                                                                        id = 2131362550
                                                                                                                        val textView4 = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                        if (textView4 != null) {
                                                                                                                            id = 2131362551
                                                                                                                            val textView5 = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                            if (textView5 != null) {
                                                                                                                                id = 2131362553
                                                                                                                                // A second TextView that is only checked, between
                                                                                                                                // textView5 and textView6; the numbering of kept
                                                                                                                                // views skips it.
                                                                                                                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                                                                                    id = 2131362554
                                                                                                                                    val textView6 = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                    if (textView6 != null) {
                                                                                                                                        id = 2131362557
                                                                                                                                        val textView7 = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                                                                        if (textView7 != null) {
                                                                                                                                            id = 2131362579
                                                                                                                                            // The two MaterialButtons, the toggle group and the
                                                                                                                                            // toolbar are the last views required, and the
                                                                                                                                            // toolbar lookup at 2131362582 is the final check
                                                                                                                                            // before the root cast.
                                                                                                                                            val materialButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
                                                                                                                                            if (materialButton != null) {
                                                                                                                                                id = 2131362580
                                                                                                                                                val materialButton2 = ViewBindings.findChildViewById<MaterialButton>(view, id)
                                                                                                                                                if (materialButton2 != null) {
                                                                                                                                                    id = 2131362581
                                                                                                                                                    // The toggle group is looked up with the
                                                                                                                                                    // MaterialButtonToggleGroup type it is later passed
                                                                                                                                                    // as.
                                                                                                                                                    val materialButtonToggleGroup = ViewBindings.findChildViewById<MaterialButtonToggleGroup>(view, id)
                                                                                                                                                    if (materialButtonToggleGroup != null) {
                                                                                                                                                        id = 2131362582
                                                                                                                                                        val materialToolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                                                                                                                                                        if (materialToolbar != null) {
                                                                                                                                                            // the root view has to be a LinearLayout
                                                                                                                                                            view as LinearLayout
                                                                                                                                                            // The arguments are positional, root first and then
                                                                                                                                                            // the 28 kept views. They must match
                                                                                                                                                            // FragmentShareBinding's parameter order, because
                                                                                                                                                            // swapping two views of the same type would still
                                                                                                                                                            // compile yet bind each view to the other's field.
                                                                                                                                                            return FragmentShareBinding(
                                                                                                                                                            view,
                                                                                                                                                                appCompatImageView, appCompatImageView2, imageView, imageView2,
                                                                                                                                                                chipGroup, chipGroup2, switchMaterial, switchMaterial2,
                                                                                                                                                                switchMaterial3, switchMaterial4, switchMaterial5,
                                                                                                                                                                switchMaterial6, switchMaterial7, textInputLayout, textInputLayout2,
                                                                                                                                                                textInputLayout3, textInputLayout4, textView, textView2, textView3,
                                                                                                                                                                textView4, textView5, textView6, textView7, materialButton,
                                                                                                                                                                materialButton2, materialButtonToggleGroup, materialToolbar
                                                                                                                                                            )
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, since every success path returns above.
        // getResourceName turns the id left in id into its resource name for the message. A root
        // that is not a LinearLayout fails earlier, at the cast, with a ClassCastException rather
        // than this exception.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
    }
}
