/*
 * Lets the user edit their display name, backed by EditUserNameViewModel. onCreate fills the text
 * field from the view model's user data stream and sets up keyboard handling. onStart wires text
 * changes, the save and back buttons, and the view model's completion event. The save button is
 * enabled only while the field is non-empty. The screen closes when the view model reports a saved
 * name or when back is tapped.
 */
package com.bradelia.consumer.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.bradelia.consumer.R
import com.bradelia.consumer.common.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditUserNameActivity : BaseActivity() {

    val viewModel: EditUserNameViewModel by viewModel()

    companion object {
        // Starts the screen without extras, because the view model reads the current user itself.
        fun start(context: Context) {
            val intent = Intent(context, EditUserNameActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_edit_username)
        val title = findViewById<TextView>(R.id.toolbar_title)
        title.text = getString(R.string.user_update_name_title)

        // Each emission of the user data stream overwrites the field's text, so a later update can
        // replace what the user has typed.
        subscriptions.add(viewModel.userData().subscribe {
            findViewById<EditText>(R.id.edit_text).setText(it.name)
        })
        setKeyboardListener(this);
    }

    override fun onStart() {
        super.onStart()

        // textChanges emits the current text as soon as it is subscribed, so the button state is
        // set at once for a prefilled or empty field.
        subscriptions.add(
            findViewById<EditText>(R.id.edit_text)
                .textChanges()
                .subscribe { text ->
                    findViewById<AppCompatButton>(R.id.btn_start)
                        .isEnabled = text.isNotEmpty()
                }
        )
        subscriptions.add(findViewById<AppCompatButton>(R.id.btn_start)
            .clicks().subscribe {
                // The name is read at click time. The screen closes only through nextPageEvent, so
                // a failed save leaves it open with no message.
                viewModel.saveUserName(findViewById<EditText>(R.id.edit_text).text.toString())
            })

        subscriptions.add(findViewById<ImageButton>(R.id.btn_back)
            .clicks().subscribe {
                finish()
            })

        subscriptions.add(viewModel.nextPageEvent().subscribe {
            finish()
        })
    }

    /**
     * Switches the window to resize mode so the layout shrinks above the keyboard. It then shows
     * cl_done in place of btn_start while the keyboard is open and swaps them back when it closes.
     */
    fun setKeyboardListener(activity: Activity) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        KeyboardVisibilityEvent.setEventListener(activity) { isOpen ->
            if (findViewById<View>(R.id.cl_done) != null) {
                if (isOpen == true) {
                    findViewById<View>(R.id.cl_done).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.cl_done).visibility = View.GONE
                    findViewById<AppCompatButton>(R.id.btn_start).visibility = View.VISIBLE
                }
            }
        }
        // When btn_finish_input exists, tapping it passes the tapped view to closeKeyBoard.
        if (findViewById<TextView>(R.id.btn_finish_input) != null) {
            findViewById<TextView>(R.id.btn_finish_input).setOnClickListener {
                closeKeyBoard(it)
            }
        }
    }
}
