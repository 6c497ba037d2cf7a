package com.ixlanor.secondo.widget.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The clear margin around the drawn card inside a card background's nine-patch, which content lines up with. */
val whiteSpaceBackgroundCard: Dp = 8.dp
