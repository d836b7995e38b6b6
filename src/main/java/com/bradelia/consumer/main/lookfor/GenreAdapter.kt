/*
 * Shows genres as rows with a name and an image, and reports each tap to the view model by row
 * position. The list stays empty until setData swaps in a new one and redraws every row. Each bind
 * reads its row from the current list, so a position passed to onGenreSelected indexes the list
 * most recently given to setData.
 */
package com.bradelia.consumer.main.lookfor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradelia.consumer.R
import com.bradelia.consumer.main.GenreListModel

class GenreAdapter(
    val viewModel: MainRequestLookForViewModel
) : RecyclerView.Adapter<GenreAdapter.ViewHolder>() {

    private var genreList: List<GenreListModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_request_genre, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = genreList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = genreList[position]

        holder.genre_name.text = model.name

        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound; setData redraws all rows, so it
            // stays correct after each data change.
            viewModel.onGenreSelected(position)
        }

        // imageLocation is passed as a drawable resource id, not as a path or URL.
        holder.genre_image.setImageResource(model.imageLocation)
    }

    fun setData(list: List<GenreListModel>) {
        genreList = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes a missing view id in the inflated layout fail as soon as the holder is
         * created, not later during a bind.
         */
        val genre_name : TextView = itemView.findViewById<TextView>(R.id.genre_name)!!
        val genre_image : ImageView = itemView.findViewById<ImageView>(R.id.genre_image)!!
    }
}
