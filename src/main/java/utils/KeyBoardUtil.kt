/*
 * Shows and hides the soft keyboard through the system InputMethodManager, and tests whether a
 * touch lands outside an EditText so callers can decide to hide it; the methods keep no state and
 * each looks the service up from the given Context.
 */
package utils

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyBoardUtil {

    /**
     * 点击EditText之外的空白区域时隐藏键盘
     * @return 触摸点是否在EditText之外
     */
    fun isHideKeyboard(view: View?, event: MotionEvent): Boolean {
        // Only an EditText is tested; for null or any other view the result is false. The checks
        // are strict, so edges count as outside: for a view at (100,200) sized 300x50, a touch at
        // (50,220) gives true and one at (150,220) gives false.
        if (view != null && view is EditText) {
            val leftTop = intArrayOf(0, 0)
            view.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + view.getHeight()
            val right = left + view.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }
    /**
     * 隐藏键盘
     */
    fun hideKeyBoard(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    //弹出键盘
    fun openKeyBoard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(
            InputMethodManager.HIDE_NOT_ALWAYS,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    //关闭键盘
    fun closeKeyBoard(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }
}
