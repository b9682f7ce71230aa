/*
 * Wraps PrepareForTestDialog in the same BaseFragmentScreen that the other providers use.
 */
package app.fragments

import lesson.test.ui.PrepareForTestDialog

class PrepareForTestDialogProvider : BaseFragmentScreen<PrepareForTestDialog>({ PrepareForTestDialog.create() })
