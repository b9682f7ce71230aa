/*
 * Declares a file-private exception that carries no message or cause.
 */
package androidx.compose.ui.tooling.data

private class SlotDataException : Exception()
