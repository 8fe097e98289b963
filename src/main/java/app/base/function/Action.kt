package app.base.function

/** A function with no arguments and no result. */
typealias Action = () -> Unit
