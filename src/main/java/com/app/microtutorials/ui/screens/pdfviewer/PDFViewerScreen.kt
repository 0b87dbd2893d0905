/*
 * Navigation key for the PDF viewer that carries the document URL, an id and whether a watermarked
 * copy is wanted. It creates the PdfFragment that reads these fields back, and parcels them so
 * they survive back stack restoration.
 */
package com.app.microtutorials.ui.screens.pdfviewer

import android.os.Parcel
import android.os.Parcelable

import com.app.microtutorials.core.FragmentKey
import com.zhuinden.simplestackextensions.fragments.KeyedFragment

data class PDFViewerScreen(
    val pdfUrl: String,
    val id: String,
    val watermarkEnabled: Boolean
) : FragmentKey(), Parcelable {
    override fun instantiateFragment(): KeyedFragment {
        return PdfFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the order the constructor arguments are read in
        // createFromParcel: URL, id, then the flag stored as 1 or 0.
        out.writeString(pdfUrl)
        out.writeString(id)
        out.writeInt(if (watermarkEnabled) 1 else 0)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PDFViewerScreen> = object : Parcelable.Creator<PDFViewerScreen> {
            override fun createFromParcel(parcel: Parcel): PDFViewerScreen {
                return PDFViewerScreen(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PDFViewerScreen?> {
                return arrayOfNulls(size)
            }
        }
    }
}
