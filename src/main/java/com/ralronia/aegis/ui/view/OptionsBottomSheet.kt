/*
 * Shows a list of player options in an expanded bottom sheet and reports which row was tapped. The
 * Factory packs a view type, the selected position as a string, and a serializable list into the
 * fragment arguments. onViewCreated reads them back into fields and hands the list to
 * OptionAdapter, which draws each row according to viewType. A row click passes the item, its
 * position and viewType to the ActionCallback, then dismisses the sheet; without a callback the
 * click only dismisses.
 */
package com.ralronia.aegis.ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.microtutorials.utils.VdoPlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralronia.aegis.R
import com.ralronia.aegis.core.c.ItemBinding
import com.ralronia.aegis.core.c.SheetBinding
import com.ralronia.aegis.core.d.ChapterItem
import com.ralronia.aegis.core.n.OptionFormatter
import com.ralronia.aegis.core.savedmedia.ActionCallback

/**
 * Options bottom sheet for showing options in player.
 *
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {
    /**
     * Held only in a field, not in the arguments, so a fragment recreated by the system has no
     * callback until setActionCallback is called again.
     */
    private var actionCallback: ActionCallback? = null
    private var viewType: Int? = null
    private var binding: SheetBinding? = null
    /**
     * Selected position as text; types 1 and 3 parse it with toInt, so a non-numeric value throws
     * NumberFormatException while binding.
     */
    private var args: String? = null
    private var list: ArrayList<*>? = null
    private var recyclerView: RecyclerView? = null


    override fun getTheme(): Int = R.style.NoBackgroundDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The onStart override sets the same state on the sheet view's own behavior, since the
        // sheet view only exists after the content view is attached.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    /** {@inheritDoc}  */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SheetBinding.inflate(inflater, container, false)
        // Copies the activity's layout direction so the sheet follows right-to-left layouts the
        // same way as the player screen.
        val viewDirection = requireActivity().window.decorView.layoutDirection
        requireBinding().root.setBackgroundResource(R.drawable.rounded_dialog)
        requireBinding().root.layoutDirection = viewDirection
        return requireBinding().root
    }

    /** {@inheritDoc}  */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive; requireBinding throws if it
        // is called after this point.
        binding = null
    }

    /** {@inheritDoc}  */
    override fun onStart() {
        super.onStart()
        // The fragment view's parent is the bottom sheet container created by BottomSheetDialog.
        // skipCollapsed makes a downward drag hide the sheet instead of stopping at peek height.
        val behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
    }

    /** {@inheritDoc}  */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewType = arguments?.getInt("view_type")
        args = arguments?.getString("args")
        // Returns null if no list was supplied, and getItemCount then reports zero rows.
        list = arguments?.getSerializable("list") as ArrayList<*>?
        recyclerView = view.findViewById(R.id.list)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = OptionAdapter(list)
    }

    private fun requireBinding(): SheetBinding = binding!!


    /**
     * Sets action callback.
     *
     * @param actionCallback The action callback. [ActionCallback.onAction] is invoked with
     * the clicked option, its position and the view type of this sheet.
     */
    fun setActionCallback(actionCallback: ActionCallback) {
        this.actionCallback = actionCallback
    }

    private inner class OptionViewHolder(binding: ItemBinding) : RecyclerView.ViewHolder(binding.root),
            View.OnClickListener {
        val titleView: TextView = binding.textTitle
        val iconView: ImageView = binding.icon

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Looks up the item in the same list the adapter shows, so the position and the item
            // sent to the callback refer to the same row.
            actionCallback?.onAction(list?.get(bindingAdapterPosition), bindingAdapterPosition, viewType)
            // Dismissing after the callback makes each tap a single selection.
            dismiss()
        }
    }

    private inner class OptionAdapter(private val items: ArrayList<*>?) :
            RecyclerView.Adapter<OptionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            return OptionViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * A null list gives zero rows, so the non-null assertions on items in onBindViewHolder are
         * never reached.
         */
        override fun getItemCount(): Int = items?.size ?: 0


        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            // View types: 1 speed, 3 track, 2 chapter, 4 and 5 download options
            if (viewType == 1) {
                val speed: Float = (items!![position] as Number).toFloat()
                // The tenths digit chooses the label. For 1.5, 15 mod 10 = 5, so the raw item
                // prints "1.5x". For 2.0, 20 mod 10 = 0, so speed.toInt() prints "2x". For 1.25,
                // 12 mod 10 = 2, so the raw item prints "1.25x".
                val tenths: Int = (speed * 10).toInt().mod(10)
                if (tenths != 0) holder.titleView.text =
                        String.format("%sx", items[position]) else holder.titleView.text =
                        String.format(
                                "%sx",
                                speed.toInt()
                        )
                // Shows the mark on every row whose value equals the value at the selected index.
                // For example, args "2" marks rows equal to items[2]. INVISIBLE keeps the icon's
                // space, so titles stay aligned.
                if (args != null) if ((items[position] as Number).toFloat() == (items[args!!.toInt()] as Number).toFloat()) holder.iconView.visibility =
                        View.VISIBLE else holder.iconView.visibility = View.INVISIBLE
            } else if (viewType == 3) {
                holder.titleView.text = (items!![position] as VdoPlayerControlView.TrackHolder).toString()
                // Tracks are compared with equals against the item at the selected index.
                if (args != null) if (items[position] == items[args!!.toInt()]) holder.iconView.visibility =
                        View.VISIBLE else holder.iconView.visibility = View.INVISIBLE
            } else if (viewType == 2) {
                val chapterItem: ChapterItem = items!![position] as ChapterItem
                holder.titleView.text =
                        String.format(
                                "%s \u2022 %s ",
                                chapterItem.title(),
                                OptionFormatter.formatTime(chapterItem.startTime())
                        )
                // Chapter rows always show the chapter icon and never read args, so no row is
                // marked as selected.
                holder.iconView.setImageResource(R.drawable.ic_player_chapter)
            } else if (viewType == 4) {
                // Types 4 and 5 bind identically: each item is a string key that OptionFormatter
                // maps to a title resource and an icon resource.
                holder.titleView.text = getString(OptionFormatter.getTitleResId(items!![position] as String))
                holder.iconView.setImageResource(OptionFormatter.getIconResId(items[position] as String))
            } else if (viewType == 5) {
                holder.titleView.text = getString(OptionFormatter.getTitleResId(items!![position] as String))
                holder.iconView.setImageResource(OptionFormatter.getIconResId(items[position] as String))
            }
        }
    }

    companion object Factory {
        /**
         * Generate instance of [OptionsBottomSheet] fragment.
         *
         * @param viewType Option view type.
         * @param arg Position of the currently selected option, as a string.
         * @param list List of items to be shown as options
         * @return OptionsBottomSheet instance.
         */
        fun newInstance(viewType: Int, arg: String, list: ArrayList<*>): OptionsBottomSheet {
            // The keys put here must match the keys read in onViewCreated.
            val bottomSheet = OptionsBottomSheet()
            val args = Bundle()
            args.putInt("view_type", viewType)
            args.putString("args", arg)
            args.putSerializable("list", list)
            bottomSheet.arguments = args
            return bottomSheet
        }
    }
}
