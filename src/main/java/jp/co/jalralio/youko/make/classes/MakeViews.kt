package jp.co.jalralio.youko.make.classes

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.jalralio.youko.Prefix

/**
 * RelativeLayout params of the size, placed by the rule when one is given: against the id, or
 * against the parent when the id is 0.
 */
internal fun relativeParams(size: Point, alignTopOfId: Int, alignTopOfIdType: Int) =
        RelativeLayout.LayoutParams(size.x, size.y).apply {
            if (alignTopOfIdType != 0) addRule(alignTopOfIdType, if (alignTopOfId == 0) RelativeLayout.TRUE else alignTopOfId)
        }

fun makeText(context: Context, text: String, textSize: Float, textColor: Int, size: Point = Point(WRAP_CONTENT, WRAP_CONTENT),
             alignTopOfId: Int = 0, alignTopOfIdType: Int = 0): TextView =
        TextView(context).apply {
            this.text = text
            this.textSize = textSize
            setTextColor(textColor)
            layoutParams = relativeParams(size, alignTopOfId, alignTopOfIdType)
        }

fun makeImage(context: Context, name: String, size: Point, alignTopOfId: Int, alignTopOfIdType: Int): ImageView =
        ImageView(context).apply {
            adjustViewBounds = true
            loadImage(context, this, name)
            layoutParams = relativeParams(size, alignTopOfId, alignTopOfIdType)
        }

fun makeImageButton(context: Context, name: String, size: Point, alignTopOfId: Int, alignTopOfIdType: Int): ImageButton =
        ImageButton(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(0)
            loadImage(context, this, name)
            layoutParams = relativeParams(size, alignTopOfId, alignTopOfIdType)
        }

/** Shows the drawable of that name. */
fun loadImage(context: Context, imageView: ImageView, name: String) {
    imageView.setImageResource(context.resources.getIdentifier(name, "drawable", context.packageName))
}

fun convertDpToPixel(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/** The size of a view as wide as ratio times the display, keeping the aspect of size. */
fun calculationWebViewFitIncreaseWidth(context: Context, ratio: Float, size: Point): Point {
    val width = (Prefix.displaySize.x * ratio).toInt()
    return Point(width, width * size.y / size.x)
}
