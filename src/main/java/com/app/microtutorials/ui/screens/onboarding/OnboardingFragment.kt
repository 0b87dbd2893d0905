/*
 * Shows a three-page swipeable onboarding screen inside a Compose-backed fragment, followed by
 * sign-up, login and privacy-policy actions. FragmentContent creates one PagerState and passes it
 * to the pager, PagerIndicator and OnboardingButtons, so all three recompose from the same
 * currentPage. Index 2, the last page, is the switch point. On pages 0 and 1 a Skip button is
 * overlaid, and on page 2 it is hidden while the action buttons appear. Those actions push
 * RegisterScreen or LoginScreen onto the fragment's backstack, or open an external link.
 */
package com.app.microtutorials.ui.screens.onboarding

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.microtutorials.core.ComposeFragment
import com.app.microtutorials.ui.components.AppButton
import com.app.microtutorials.ui.components.AppOutlinedButton
import com.app.microtutorials.ui.components.AppTextButton
import com.app.microtutorials.ui.screens.auth.login.LoginScreen
import com.app.microtutorials.ui.screens.auth.register.RegisterScreen
import com.app.microtutorials.ui.theme.AppTheme
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import kotlinx.coroutines.launch

class OnboardingFragment : ComposeFragment() {
    /**
     * Page content is taken from this list in order. PagerIndicator draws one dot per entry.
     */
    private val pages = listOf(
        OnboardingPage.FirstPage,
        OnboardingPage.SecondPage,
        OnboardingPage.ThirdPage
    )

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    override fun FragmentContent() {
        // The state is remembered across recompositions, so the current page survives redraws. It
        // is shared by every child composable below.
        val pagerState = rememberPagerState()
        // The scope is tied to this composition, so a running scroll animation is cancelled if the
        // content leaves composition.
        val scope = rememberCoroutineScope()
        // The Box stacks its children, so the Skip row declared after the Column is drawn on top
        // of the pager's upper edge.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The weight makes the pager take whatever height is left after the indicator and
                // the fixed 180dp button area.
                HorizontalPager(
                    modifier = Modifier.weight(1f),
                    count = 3,
                    state = pagerState
                ) {
                    // The page index `it` runs from 0 to count - 1. With count 3 and three pages
                    // that is 0..2, and a count larger than pages.size would index past the list.
                    PagerScreen(page = pages[it])
                }
                PagerIndicator(pagerState = pagerState)
                OnboardingButtons(pagerState)
            }

            // Skip hides once the last page is current, whether it is reached by swiping or by
            // Skip itself.
            AnimatedVisibility(visible = pagerState.currentPage != 2) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    AppTextButton(text = "Skip", onClick = {
                        scope.launch {
                            // animateScrollToPage is a suspend function, so the click handler has
                            // to launch it in a coroutine instead of calling it directly.
                            pagerState.animateScrollToPage(2)
                        }
                    }, modifier = Modifier.padding(16.dp), textColor = Color(0xFF858597))
                }
            }

        }
    }

    @Composable
    fun PagerScreen(page: OnboardingPage) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Only imageRes, title and description are read from the page, so each OnboardingPage
            // must supply all three.
            Image(
                painter = painterResource(id = page.imageRes),
                contentDescription = "Pager Image"
            )

            Spacer(modifier = Modifier.height(55.dp))

            Text(
                text = page.title,
                modifier = Modifier.width(255.dp),
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.W600,
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = page.description,
                modifier = Modifier.width(255.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    color = Color(0xFF858597),
                    textAlign = TextAlign.Center
                )
            )

            Spacer(modifier = Modifier.height(54.dp))
        }
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun OnboardingButtons(pagerState: PagerState) {
        // The outer Box keeps a fixed 180dp even while its content is hidden. Without it, the
        // pager's weighted height would change when the buttons appear on the last page.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)) {
            // The buttons fade and expand in only when page index 2 is current, and animate out
            // when the user swipes back.
            AnimatedVisibility(visible = pagerState.currentPage == 2) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        AppButton(text = "Sign Up") {
                            // goTo pushes the register screen onto the backstack. Back returns to
                            // this onboarding screen rather than leaving the app.
                            backstack.goTo(RegisterScreen())
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                        AppOutlinedButton(text = "Login") {
                            backstack.goTo(LoginScreen())
                        }
                    }
                    // Builds an ACTION_VIEW intent for the policy URL and starts it from the
                    // fragment. The system picks the app that can view it.
                    AppTextButton(text = "Privacy Policy", onClick = {
                        val intent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://www.company.example/privacy-policy/"
                            )
                        )
                        startActivity(intent)
                    })
                }
            }
        }
    }


    /**
     * Draws one pill per page. The current page's pill is 28dp wide in the theme's primary color,
     * and every other pill is 9dp wide in the fixed light color.
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun PagerIndicator(pagerState: PagerState) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                Modifier
                    .padding(16.dp)
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The loop only needs the index, so the page value is ignored. The number of dots
                // always equals pages.size.
                pages.forEachIndexed { index, _ ->
                    Box(
                        modifier = Modifier
                            .size(
                                width = if (pagerState.currentPage == index) 28.dp else 9.dp,
                                height = 7.dp
                            )
                            .background(
                                if (pagerState.currentPage == index) AppTheme.colors.primaryColor else Color(
                                    0XFFEAEAFF
                                ),
                                shape = RoundedCornerShape(5.dp)
                            )
                            .animateContentSize()
                    )
                }
            }
        }
    }
}
