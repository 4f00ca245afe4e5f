/*
 * Builds its screen in code and returns the user's choices through the activity result. The image
 * takes all the space left above two check boxes and a start button. Every close goes through the
 * overridden finish, which packs the result. So the caller gets RESULT_OK with the current check
 * states whether the button or back closed the page.
 */
package com.valnelor.game.lottery

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * The how-to-play page of a lottery: the tips image ("tipsBitmap", PNG bytes) with a "don't show
 * again" and a "notify me of games" choice. Closing it gives back the lottery's "typeName", whether
 * the intro was seen for good ("isLoader") and whether game notices are wanted ("set").
 */
class GameIntroActivity : AppCompatActivity() {

    private lateinit var noMoreCheck: CheckBox
    private lateinit var notifyCheck: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL

        val imageView = ImageView(this)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Without the extra the image stays empty. Bytes that cannot be decoded give a null
        // bitmap, which leaves no image shown.
        intent.getByteArrayExtra("tipsBitmap")?.let {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(it, 0, it.size))
        }
        // Height 0 with weight 1 makes the image fill whatever the controls below leave free.
        layout.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        noMoreCheck = CheckBox(this)
        noMoreCheck.text = "不再顯示"
        layout.addView(noMoreCheck)

        notifyCheck = CheckBox(this)
        notifyCheck.text = "接收活動通知"
        layout.addView(notifyCheck)

        val closeButton = Button(this)
        closeButton.text = "開始遊戲"
        closeButton.setOnClickListener { finish() }
        layout.addView(closeButton)

        setContentView(layout)
    }

    override fun finish() {
        val data = Intent()
        // typeName is passed through unchanged, so the caller can tell which lottery's intro
        // closed.
        data.putExtra("typeName", intent.getStringExtra("typeName"))
        data.putExtra("isLoader", noMoreCheck.isChecked)
        data.putExtra("set", notifyCheck.isChecked)
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }
}
