/*
 * Serves file-upload requests from web content by opening a chooser that offers file picking plus
 * a camera capture saved to a FileProvider URI. It hands the result to whichever of the two stored
 * callbacks is set. openFileInput stores the callbacks and starts the activity with
 * mRequestCodeFilePicker, and the host must forward onActivityResult so the pending callback gets
 * answered.
 */
package com.bradelia.consumer.common.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.webkit.ValueCallback
import androidx.core.content.FileProvider
import com.sydetec.pro_app.lib.service.ImageFileUploader

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  AdvanceWebView(context, attrs!!, defStyleAttr) {

  /**
   * Output target for a camera capture, used as the result when the returned intent has neither
   * data nor clipData.
   */
  var cameraURI: Uri? = null

  override fun openFileInput(
    fileUploadCallbackFirst: ValueCallback<Uri>?,
    fileUploadCallbackSecond: ValueCallback<Array<Uri>>?,
    allowMultiple: Boolean
  ) {
    cameraURI = null

    // A callback still pending from an earlier request is answered with null before it is
    // replaced, so that request is not left waiting.
    mFileUploadCallbackFirst?.onReceiveValue(null)
    mFileUploadCallbackFirst = fileUploadCallbackFirst

    mFileUploadCallbackSecond?.onReceiveValue(null)
    mFileUploadCallbackSecond = fileUploadCallbackSecond

    val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val photoFile = ImageFileUploader.createImageFile(mActivity!!.get()!!)
    cameraURI = FileProvider.getUriForFile(context, "com.bradelia.consumer.provider", photoFile)
    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraURI)

    val intentFile = Intent(Intent.ACTION_GET_CONTENT)
    intentFile.addCategory(Intent.CATEGORY_OPENABLE)
    if (allowMultiple) {
      intentFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    }
    intentFile.type = mUploadableFileTypes

    val intent = Intent.createChooser(intentFile, "上傳檔案")
    // Adds the camera intent as an extra chooser entry beside the file picker.
    intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Intent>(intentCamera))

    mFragment!!.get()?.startActivityForResult(intent, mRequestCodeFilePicker)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    if (requestCode == mRequestCodeFilePicker && resultCode == Activity.RESULT_OK) {
      // When neither data nor clipData is present, the result is treated as the camera capture.
      if (intent != null && (intent.data != null || intent.clipData != null)) {
        if (mFileUploadCallbackFirst != null) {
          mFileUploadCallbackFirst!!.onReceiveValue(intent.data)
          mFileUploadCallbackFirst = null
        } else if (mFileUploadCallbackSecond != null) {
          var dataUris: Array<Uri>? = null
          try {
            // A single pick sets dataString, while a multi-select fills clipData, which is copied
            // item by item, so three items give a three-element array.
            if (intent.dataString != null) {
              dataUris = arrayOf(Uri.parse(intent.dataString))
            } else {
              if (intent.clipData != null) {
                val numSelectedFiles = intent.clipData!!.itemCount
                dataUris = Array(numSelectedFiles) { Uri.EMPTY }
                for (i in 0 until numSelectedFiles) {
                  dataUris[i] = intent.clipData!!.getItemAt(i).uri
                }
              }
            }
          } catch (ignored: Exception) {
          }

          mFileUploadCallbackSecond!!.onReceiveValue(dataUris)
          mFileUploadCallbackSecond = null
        }
      } else if (this.cameraURI != null) {
        if (mFileUploadCallbackFirst != null) {
          mFileUploadCallbackFirst!!.onReceiveValue(cameraURI)
          mFileUploadCallbackFirst = null
        } else if (mFileUploadCallbackSecond != null) {
          mFileUploadCallbackSecond!!.onReceiveValue(arrayOf(cameraURI!!))
          mFileUploadCallbackSecond = null
        }
      }
    } else {
      if (mFileUploadCallbackFirst != null) {
        mFileUploadCallbackFirst!!.onReceiveValue(null)
        mFileUploadCallbackFirst = null
      } else if (mFileUploadCallbackSecond != null) {
        mFileUploadCallbackSecond!!.onReceiveValue(null)
        mFileUploadCallbackSecond = null
      }
    }
  }
}
