/*
 * Animator listener base that makes onAnimationRepeat a no-op for subclasses.
 */
package ui.animation

import android.animation.Animator

abstract class BaseAnimatorListener : Animator.AnimatorListener {
  override fun onAnimationRepeat(animation: Animator) {}
}
