/*
 * Base for screens that use the localization library. The overridable switches are read once, when
 * setContentView(int) runs. That method then sets the status bar colour and window background, and
 * wires the toolbar if the layout has one. A single progress dialog is created lazily per activity
 * and dismissed in onDestroy. The transition helpers and setLanguage are for subclasses to call.
 */
package com.sybevio.igoairticket.view.activity

import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.sybevio.igoairticket.R
import java.util.Locale

/**
 * Shared screen set-up: the toolbar of layout_toolbar (or the same markup written inline), window
 * background, status bar colour, screen animations, a progress dialog and the language switch.
 * Subclasses override the switches below to shape their toolbar.
 */
abstract class BaseActivity : LocalizationActivity() {

    /**
     * Null until showProgress first runs; reused after that.
     */
    private var progressDialog: Dialog? = null

    /**
     * Checked before getStringToolbarTitle; when both return null, the title text is empty.
     */
    open fun getToolbarTitle(): String? = null

    open fun getStringToolbarTitle(): String? = null

    open fun isDisplayToolbar(): Boolean = true

    open fun isDisplayHome(): Boolean = true

    open fun isCancelBackType(): Boolean = false

    open fun isShowMenuImage(): Boolean = false

    open fun isShowLanguageImage(): Boolean = false

    open fun isShowOptionImage(): Boolean = false

    open fun isShowMapBackground(): Boolean = true

    open fun isStatusBarColorDark(): Boolean = false

    /**
     * Only the layout-id overload is overridden, so content set from a View skips this set-up. The
     * steps run after super so the toolbar views can be found.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        window.statusBarColor = ContextCompat.getColor(
            this,
            if (isStatusBarColorDark()) R.color.colorBlack else R.color.colorPrimaryDark
        )
        if (isShowMapBackground()) {
            window.setBackgroundDrawableResource(R.drawable.bg_map)
        } else {
            window.setBackgroundDrawableResource(R.color.colorWhite)
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        // A layout without R.id.toolbar skips all toolbar work, including the image toggles.
        val toolbar: Toolbar = findViewById(R.id.toolbar) ?: return
        // A hidden toolbar is never made the action bar, so its home button and title are left as
        // in the layout.
        if (!isDisplayToolbar()) {
            toolbar.visibility = View.GONE
            return
        }
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            // The title is drawn in text_view_titleBar instead, so the action bar's own title is
            // turned off.
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(isDisplayHome())
            if (isDisplayHome()) {
                // The close icon is for screens that cancel; otherwise the icon is a back arrow.
                it.setHomeAsUpIndicator(if (isCancelBackType()) R.drawable.ic_close else R.drawable.ic_back)
            }
        }
        // The safe call skips layouts that have no title view.
        findViewById<TextView>(R.id.text_view_titleBar)?.text = getToolbarTitle() ?: getStringToolbarTitle() ?: ""
        showImage(R.id.img_option, isShowOptionImage())
        showImage(R.id.img_language, isShowLanguageImage())
        showImage(R.id.image_menu, isShowMenuImage())
    }

    private fun showImage(id: Int, isShown: Boolean) {
        // Images absent from the layout are skipped.
        findViewById<ImageView>(id)?.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button acts exactly like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Call right after startActivity or finish; the transition applies only to the one just
     * requested.
     */
    fun activityEnterRightAnimation() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun activityExitLeftAnimation() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun activityEnterUpAnimation() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
    }

    fun activityExitDownAnimation() {
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)
    }

    /**
     * One non-cancelable dialog per screen, made on first use; a second call while it shows does
     * nothing.
     */
    fun showProgress() {
        // The dialog has no title, a bare ProgressBar as its content and a transparent background,
        // so only the spinner shows.
        val dialog = progressDialog ?: Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(this@BaseActivity))
            setCancelable(false)
            window?.setBackgroundDrawableResource(R.color.transparent)
        }.also { progressDialog = it }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!dialog.isShowing) dialog.show()
    }

    fun hideProgress() {
        // Does nothing before the first showProgress or when the dialog is already hidden.
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showLog(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * Stores the language code (e.g. "km", "en") through the localization library, which recreates
     * the screen in it.
     */
    fun setLanguage(langSet: String) {
        // The code becomes a Locale with only a language part, for example Locale("km").
        setLanguage(Locale(langSet))
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its activity's window.
        hideProgress()
        super.onDestroy()
    }
}
