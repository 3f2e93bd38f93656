/*
 * Builds a shared screen frame in Jetpack Compose: a centred title bar with a back arrow, an
 * optional full-width action button along the bottom, and a vertically scrolling column that hosts
 * the caller's content. A single nested-scroll connection links the column's scrolling to the top
 * bar, so scrolling the content collapses or reveals the bar and changes the title's text size.
 * The bottom bar and its padding are present only when an action button is supplied.
 */
package booking.ui.baselist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * The actionButton pair holds the button label first and its click handler second; passing null
 * leaves the bottom bar empty, so the Scaffold reports no bottom padding for the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseComposeLayout(
    title: String,
    actionButton: Pair<String, () -> Unit>?,
    onBackPressed: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val topAppBarState = rememberTopAppBarState()
    // With enterAlways, the bar slides away as the content scrolls up and comes back as soon as it
    // scrolls down, whatever the scroll position.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)
    // derivedStateOf turns the continuous collapsed fraction into a boolean, so the title
    // recomposes only when the fraction crosses 0.5 (for example, 0.4 keeps titleLarge and 0.6
    // switches to titleMedium).
    val isTitleCollapsed = remember { derivedStateOf { scrollBehavior.state.collapsedFraction > 0.5 } }

    // The nestedScroll modifier has to sit on the Scaffold so that scroll deltas from the inner
    // verticalScroll column reach the top bar's scroll behavior.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        containerColor = AppTheme.colors.primary,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = title,
                        textAlign = TextAlign.Center,
                        style = if (isTitleCollapsed.value) MaterialTheme.typography.titleMedium
                                else MaterialTheme.typography.titleLarge
                    )
                },
                navigationIcon = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .clickable { onBackPressed() }
                    )
                },

                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primary,
                    scrolledContainerColor = AppTheme.colors.primary,
                    navigationIconContentColor = AppTheme.colors.onSurface,
                    titleContentColor = AppTheme.colors.onSurface,
                ),
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = {
            if (actionButton !=null) {
                // Gives the button a full-width background strip and centres it inside.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.background)
                        .clip(RoundedCornerShape(116.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The 80dp height includes 8dp of top padding and 16dp of bottom padding,
                    // which leaves a 56dp button face with 16dp margins at each side.
                    Button(
                        onClick = { actionButton.second() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                        shape = RoundedCornerShape(16.dp),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppTheme.colors.buttonContainer
                        )
                    ) {
                        // The label uses labelLarge but overrides its size with an explicit 16sp.
                        Text(
                            text = actionButton.first,
                            color = AppTheme.colors.buttonContent,
                            fontSize = 16.sp,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        },

        content = { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = paddingValues.calculateTopPadding(), end = 16.dp, bottom = paddingValues.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            // The content runs in ColumnScope, so the caller can use column modifiers, and it
            // inherits the fixed 16dp side padding plus top and bottom insets taken from the
            // Scaffold so nothing is hidden behind the bars.
            content()
        }
    })
}
