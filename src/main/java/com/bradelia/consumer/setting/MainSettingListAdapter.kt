/*
 * Shows a fixed array of setting rows in a RecyclerView, with position 3 using a separate
 * notification row type. onCreateViewHolder picks the layout from getItemViewType.
 * onBindViewHolder fills each row's text, icon, warning marker and click action from the matching
 * SettingItem. On the notification row it also shows a button that opens the system notification
 * settings while notifications are off. UserData is a parcelable user profile that updateUserData
 * swaps in before forcing every row to rebind.
 */
package com.bradelia.consumer.setting

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradelia.consumer.R

import io.reactivex.disposables.CompositeDisposable

import kotterknife.bindView

import timber.log.Timber

/**
 * context is an Activity rather than a plain Context because the notification button calls
 * startActivityForResult on it.
 */
class MainSettingListAdapter(
        private val context: Activity,
        private var userData: UserData,
        private val dataList: Array<MainSettingListAdapter.SettingItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val subscriptions = CompositeDisposable()

    /**
     * Replaces the held profile and then rebinds every visible row, since no item-level change
     * notification is used.
     */
    fun updateUserData(data: UserData) {
        userData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType, and any value other than TYPE_ITEM,
        // TYPE_NOTIFICATION included, gets the notification layout.
        if(viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false)
            holder = MainSettingListAdapter.ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_setting_notification, parent, false)
            holder = NotificationViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder" + position)
        val item = dataList[position]

        // NotificationViewHolder subclasses ViewHolder, so this branch also runs for the
        // notification row, filling its text, icon and click action before the second when adds
        // the button handling.
        when (holder) {
            is ViewHolder -> {
                if (item.showWarnings) {
                    holder.warningImage.visibility = View.VISIBLE
                }
                holder.text.text = item.name
                holder.icon.setImageResource(item.icon)
                holder.itemView.setOnClickListener { item.action() }
            }
        }

        when (holder) {
            is NotificationViewHolder -> {
                // The check is repeated on every bind, so after the user turns notifications on,
                // the button only hides once this row is bound again.
                if (NotificationManagerCompat.from(holder.itemView.context).areNotificationsEnabled()) {
                    holder.btn_notification.visibility = View.GONE
                } else {
                    holder.btn_notification.visibility = View.VISIBLE
                }
                holder.btn_notification.setOnClickListener {
                     val intent = Intent()
                     // Opens the app's notification settings screen; the package is passed under
                     // the app_package key and under the provider's APP_PACKAGE key, and the uid
                     // under app_uid, so the screen finds it whichever key it reads.
                     intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                     intent.putExtra("app_package", context.packageName)
                     intent.putExtra("app_uid", context.applicationInfo.uid)
                     intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                     // The outcome returns to the activity's onActivityResult with request code
                     // 1001.
                     context.startActivityForResult(intent, 1001)
                }
            }
        }
    }

    /**
     * Clears any disposables held in subscriptions; meant to be called when the owning screen goes
     * away.
     */
    fun release() {
        subscriptions.clear()
    }

    /**
     * With a five-item array, positions 0, 1, 2 and 4 use item_setting and position 3 uses
     * item_setting_notification; an array of three or fewer items never shows the notification
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        // the row at position 3 is the notification settings row
        return when (position) {
            3 -> TYPE_NOTIFICATION
            else -> TYPE_ITEM
        }
    }

    data class UserData(
        val name: String,
        val profile_url: String?,
        val points: String,
        val phone: String,
        val email: String,
        val id: String,
        val isUserIdentified: Boolean): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in constructor order with the boolean stored as 1 or 0, and
         * createFromParcel reads them back in the same order, so both sides must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                writeString(profile_url)
                writeString(points)
                writeString(phone)
                writeString(email)
                writeString(id)
                writeInt(if (isUserIdentified) 1 else 0)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<UserData> = object : Parcelable.Creator<UserData> {
                // readInt() != 0 turns the stored 1 or 0 back into isUserIdentified.
                override fun createFromParcel(source: Parcel): UserData = with(source) {
                    UserData(
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * bindView looks each view up by id lazily on first access, so the inflated layout needs text,
     * icon and warning views.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView by bindView(R.id.text)
        val icon: ImageView by bindView(R.id.icon)
        val warningImage: ImageView by bindView(R.id.warning)
    }

    class NotificationViewHolder(itemView: View) : ViewHolder(itemView) {
        val btn_notification: Button by bindView(R.id.btn_notification)
    }

    /**
     * action defaults to a no-op, so a row built without one ignores clicks, and showWarnings
     * defaults to leaving the warning marker untouched.
     */
    data class SettingItem(
        val name: String,
        val icon: Int,
        val showWarnings: Boolean = false,
        val action: () -> Unit = {})

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_NOTIFICATION = 2
    }
}
