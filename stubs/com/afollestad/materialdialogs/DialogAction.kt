// Stand-in for the MaterialDialog 0.9.x library: the dialog's action buttons.
package com.afollestad.materialdialogs

enum class DialogAction { POSITIVE, NEUTRAL, NEGATIVE }
