/*
 * Builds and shows the app's modal dialogs with the MaterialDialog library, one function per
 * situation, and several of them apply a shared line-spacing value to the message text. Most
 * functions create a dialog for the given Context and block dismissal by outside taps. They then
 * attach buttons whose handlers dismiss the dialog, and show it at once without returning it. The
 * waiting and downloading builders instead return a non-cancelable dialog that is not yet shown,
 * so the caller must call show and later dismiss. Confirmation variants report the user's choice
 * through a View.OnClickListener, ActionEvent or AlertDialogAction, called from the button
 * handler.
 */
package com.bradelia.consumer.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.bradelia.consumer.R

object DialogManager {

	/**
	 * Line-height multiplier passed to lineSpacing for message text; 1.2 makes each line about 20%
	 * taller than the font's default spacing.
	 */
	private val LINE_SPACING = 1.2F


	/**
	 * cancelable(false) stops both the back key and outside taps from closing it, so the caller
	 * owns both show() and dismiss(); a dialog never dismissed keeps covering the screen.
	 */
	fun waitingDialog(context: Context): MaterialDialog {
		return MaterialDialog(context).customView(R.layout.dialog_waiting_view)
			.cancelable(false)
	}

	/**
	 * Returned unshown with only a title and no buttons; since it is not cancelable, the caller
	 * must dismiss it when the download ends.
	 */
	fun downloadingDialog(context: Context): MaterialDialog {
		return MaterialDialog(context)
			.title(text = "下載圖片中")
			.cancelable(false)
	}

	fun socialNonMemberDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "找不到此帳號用戶")
			message(text = "若是第一次使用PRO360，可返回上一層直接體驗。") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "確定") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun socialNoBindDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			message(text = "登入失敗，您的FB/Google帳號尚未綁定，請使用Email與密碼登入") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "確定") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun emailNonMemberDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "找不到您的電子郵件")
			message(text = "若是第一次使用PRO360，可返回上一層直接體驗。") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "確定") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun nonMemberDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "找不到您的手機")
			message(text = "請輸入您先前提出需求的手機號碼，" +
			               "若您第一次使用PRO360，無須登入即可使用。") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "確定") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun phoneInUsedDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			message(text = "此手機號碼已被其他帳戶使用，您若繼續使用此號碼完成驗證，" +
			               "原本帳戶需重新驗證。") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	/**
	 * The email is inserted into the message exactly as given, with no check for empty input.
	 */
	fun sentPasswordSuccessfulDialog(context: Context, email: String) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			message(text = "我們已經傳送設定密碼信件到$email" + "中，請設定完成後回來再次登入。") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun socialSignInUnsuccessfulDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "登入失敗")
			// Unlike socialNoBindDialog, this message gets no lineSpacing block, so it uses the
			// default spacing.
			message(text = "您的 FB/Google 帳號尚未綁定，請使用 Email 與密碼登入。")
			positiveButton(text = "確定") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun sentPasswordUnsuccessfulDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			message(text = "找不到使用者。")
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	/**
	 * The number becomes the title and is placed raw after "tel:" in the dial URI.
	 */
	fun dialDialog(context: Context, number: String) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = number)
			negativeButton(text = "取消") { dialog ->
				dialog.dismiss()
			}
			positiveButton(text = "通話") { dialog ->
				val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
				context.startActivity(i)
				dialog.dismiss()
			}
		}.show()
	}

	fun permissionDeniedDialog(context: Context, type: String) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			// type is inserted into both the title and the message, so it should be a readable
			// permission name.
			title(text = "無法開啟$type")
			message(text = "請開啟PRO360達人網的${type}權限")
			negativeButton(text = "取消") { dialog ->
				dialog.dismiss()
			}
			// Opens this app's page in system settings, found through a package URI built from
			// context.packageName; FLAG_ACTIVITY_NEW_TASK lets the start work when context is not
			// an Activity.
			positiveButton(text = "開啟") { dialog ->
				val intent = Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", context.packageName, null)
				)
					.addCategory(Intent.CATEGORY_DEFAULT)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				context.startActivity(intent)
				dialog.dismiss()
			}
		}.show()
	}

	fun questionnaireCancelDialog(context: Context, param: View.OnClickListener) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "取消發送需求")
			message(text = "確定要取消發送需求嗎？")
			negativeButton(text = "否") { dialog ->
				dialog.dismiss()
			}
			// The listener receives the dialog's root view rather than a button, and it runs
			// before dismiss, so its code still sees the dialog open.
			positiveButton(text = "是") { dialog ->
				param.onClick(dialog.view)
				dialog.dismiss()
			}
		}.show()
	}

	fun profileNotFoundDialog(context: Context, param: View.OnClickListener) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "找不到該公司")
			message(text = "專家檔案已被刪除了，\n您可以直接與專家聯繫討論細節")
			positiveButton(text = "了解") { dialog ->
				param.onClick(dialog.view)
				dialog.dismiss()
			}
		}.show()
	}

	fun contactToProFirstDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "無法僱用專家")
			message(text = "請先與專家聯繫，再進行僱用。")
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun hiringProAfterContactDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "您還不能僱用專家")
			message(text = "您必須先與專家聯繫後，才能使用此功能。")
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun alreadyHiredDialog(context: Context, businessName: String) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "您已僱用專家")
			message(text = "您僱用的專家為${businessName}，" + "您可以對其他尚未僱用的專家直接評價。")
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun ratingProAfterContactDialog(context: Context) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "您還不能評價專家")
			message(text = "您必須先與專家聯繫後，才能使用此功能。")
			positiveButton(text = "了解") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun contactToProDialog(context: Context, param: View.OnClickListener) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "是否確定要聯繫專家?")
			message(text = "同時也將提供您的電話號碼給專家，讓專家也能主動聯繫您")
			negativeButton(text = "取消") { dialog ->
				dialog.dismiss()
			}
			positiveButton(text = "確定聯繫") { dialog ->
				param.onClick(dialog.view)
				dialog.dismiss()
			}
		}.show()
	}

	fun requestDeleteDialog(context: Context, param: View.OnClickListener) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			title(text = "刪除需求")
			message(text = "點選「刪除」之後，您將無法再次看到這份需求。")
			negativeButton(text = "取消") { dialog ->
				dialog.dismiss()
			}
			positiveButton(text = "刪除") { dialog ->
				param.onClick(dialog.view)
				dialog.dismiss()
			}
		}.show()
	}


	fun errorToContactProviderDialog(
		context: Context,
		message: String,
		action: ActionEvent? = null,
	) {
		// Outside taps are allowed here, and closing that way skips action, which runs only from
		// the button.
		MaterialDialog(context).cancelOnTouchOutside(true).apply {
			message(text = message)
			positiveButton(text = "了解") { dialog ->
				action?.onAction()
				dialog.dismiss()
			}
		}.show()
	}

	fun commonConfirmDialog(context: Context, message: String) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			message(text = message)
			positiveButton(text = "確定") { dialog ->
				dialog.dismiss()
			}
		}.show()
	}

	fun commonConfirmDialog(
		context: Context,
		title: String = "",
		message: String = "",
		btnText: String,
		canceledOnTouchOutside: Boolean = true,
		callback: AlertDialogAction? = null,
	) {
		// show { } adds the positive button and shows the dialog; apply then adds the title and
		// message when they are non-empty and calls show() again. The button handler itself does
		// not call dismiss. For example, commonConfirmDialog(ctx, btnText = "OK") yields a dialog
		// with only a button.
		MaterialDialog(context).cancelOnTouchOutside(canceledOnTouchOutside).show {
			positiveButton(text = btnText) {
				callback?.onPositiveClicked()
			}
		}.apply {
			if (title.isNotEmpty()) title(text = title)
			if (message.isNotEmpty()) message(text = message)
			show()
		}
	}

	fun commonAlertDialog(
		context: Context,
		title: String? = null,
		message: String? = null,
		negativeText: String? = "取消",
		positiveText: String = "確定",
		param: AlertDialogAction? = null,
		dismiss: AlertDialogDismissAction? = null
	) {
		// Builds the positive button first; the second apply adds the optional parts and shows the
		// dialog. A positive click runs onPositiveClicked and then dismiss.
		MaterialDialog(context).cancelOnTouchOutside(false).apply {

			positiveButton(text = positiveText) { dialog ->
				param?.onPositiveClicked()
				dialog.dismiss()
			}
		}.apply {
			if (title.isNullOrEmpty().not()) title(text = title)
			if (message.isNullOrEmpty().not()) message(text = message)
			// The default negativeText gives a cancel button; passing null or "" leaves the dialog
			// with a single button.
			if (negativeText.isNullOrEmpty().not()) negativeButton(text = negativeText) { dialog ->
				param?.onNegativeClicked()
				dialog.dismiss()
			}
			// Fires on every dismissal, including button clicks. A positive click therefore runs
			// onPositiveClicked, then dismiss(), then onDismiss, and dismissal from code elsewhere
			// also triggers it.
			setOnDismissListener {
				dismiss?.onDismiss()
			}
			show()
		}
	}

	fun logoutDialog(context: Context, param: View.OnClickListener) {
		MaterialDialog(context).cancelOnTouchOutside(false).apply {
			message(text = "確定要登出嗎？")
			negativeButton(text = "取消") { dialog ->
				dialog.dismiss()
			}
			positiveButton(text = "確定") { dialog ->
				param.onClick(dialog.view)
				dialog.dismiss()
			}
		}.show()
	}

	fun showReservesDialog(
		context: Context,
		title: String = "",
		message: String = "",
		positiveText: String,
		negativeText: String? = null,
		canceledOnTouchOutside: Boolean = true,
		callback: AlertDialogAction? = null,
	) {
		// Same flow as the button-text commonConfirmDialog, plus an optional negative button. With
		// negativeText left null, only the positive button appears.
		MaterialDialog(context).cancelOnTouchOutside(canceledOnTouchOutside).show {
			positiveButton(text = positiveText) {
				callback?.onPositiveClicked()
			}
		}.apply {
			if (title.isNotEmpty()) title(text = title)
			if (message.isNotEmpty()) message(text = message)
			// The negative handler calls onNegativeClicked before dismissing, while the positive
			// handler above leaves dismissal to the library.
			if (negativeText.isNullOrEmpty().not()) negativeButton(text = negativeText) { dialog ->
				callback?.onNegativeClicked()
				dialog.dismiss()
			}
			show()
		}
	}

	/**
	 * Shows the dialog at once and also returns it; its buttons are added without handlers, so any
	 * behavior must be attached by the caller.
	 */
	fun choiceExampleDialog(context: Context): MaterialDialog {
		return MaterialDialog(context).apply {
			title(text = "title")
			message(text = "message") {
				lineSpacing(LINE_SPACING)
			}
			positiveButton(text = "positive")
			negativeButton(text = "negative")
			show()
		}
	}
}
