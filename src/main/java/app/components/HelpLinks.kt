/*
 * Turns a list of content segments into one annotated string shown as tappable text. Each link
 * segment carries a string annotation tagged URL; a tap's character offset is mapped back to that
 * annotation.
 */
package app.components

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import app.onboarding.ContentSegment
import theme.AppColors

/** Lines of text with tappable links. */
object HelpLinks {

    private const val URL_TAG = "URL"

    /**
     * Shows [links] as one run of text: each link segment underlined in the link colour, each empty segment as a
     * space. Tapping a link calls [onLink] with its URL.
     */
    @JvmStatic
    @Composable
    fun helpLinkList(links: List<ContentSegment>, onLink: (String) -> Unit, modifier: Modifier = Modifier) {
        val bodyStyle = MaterialTheme.typography.bodyMedium
        // Keyed on links, so the string is rebuilt only when an unequal list is passed, not on
        // every recomposition.
        val text = remember(links) {
            buildAnnotatedString {
                for (segment in links) {
                    when (segment) {
                        is ContentSegment.LinkSegment -> {
                            // The annotation covers exactly the appended link text because pop
                            // closes it right after; without the pop the URL would stretch over
                            // the text that follows.
                            pushStringAnnotation(URL_TAG, segment.url)
                            withStyle(SpanStyle(color = AppColors.primary, textDecoration = TextDecoration.Underline)) {
                                append(segment.text)
                            }
                            pop()
                        }
                        // Any other segment kind appends nothing, so only links and spaces appear.
                        ContentSegment.EmptySegment.INSTANCE -> append(" ")
                        else -> Unit
                    }
                }
            }
        }
        // For segments [Link 'Help' to a, Empty, Link 'FAQ' to b] the text is 'Help FAQ'; a tap at
        // offset 6 finds b, while a tap at offset 4, the space, finds no annotation and calls
        // nothing.
        ClickableText(
            text = text,
            modifier = modifier,
            style = bodyStyle.copy(color = AppColors.text),
            onClick = { offset ->
                text.getStringAnnotations(URL_TAG, offset, offset).firstOrNull()?.let { onLink(it.item) }
            }
        )
    }
}
