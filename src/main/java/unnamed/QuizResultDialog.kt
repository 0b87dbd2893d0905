/*
 * Shows a quiz's totals in a modal alert dialog with an OK button. The dialog keeps no state of
 * its own: it shows what it is given in QuizResultData, and every way of closing it reports back
 * through onDismiss.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.app.microtutorials.ui.screens.quiz.QuizResultData
import com.app.microtutorials.ui.theme.AppTheme

@Composable
fun QuizResultDialog(
    quizResultData: QuizResultData,
    onDismiss: () -> Unit
) {
    // Both a dismiss request (back press or tap outside) and the OK button go to the same
    // onDismiss, and the dialog does not hide itself, so the caller must stop composing it when
    // that callback runs.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(
                onClick = { onDismiss() },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppTheme.colors.primaryColor,
                    contentColor = Color.White
                )
            ) {
                // There is only a confirm button and no dismissButton, so OK is the only button on
                // the dialog.
                Text(text = "OK")
            }
        },
        title = {
            Text(text = "Quiz Result")
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The counts are shown exactly as they are passed in, with no percentage or score
                // worked out. The 8dp bottom padding keeps the two lines apart.
                Text(
                    text = "Total Questions: ${quizResultData.totalQuestions}",
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.body1
                )
                // For example, totalQuestions 10 and correctAnswers 7 show as "Total Questions:
                // 10" above "Correct Answers: 7".
                Text(
                    text = "Correct Answers: ${quizResultData.correctAnswers}",
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    )
}
