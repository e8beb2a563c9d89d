/*
 * Pairs two int values, question and answer, as an immutable value whose equality, hash and text
 * form all use both.
 */
package app.ui;

public final class FaqItem {
    public final int answer;
    public final int question;

    public FaqItem(int question, int answer) {
        this.question = question;
        this.answer = answer;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FaqItem) {
            FaqItem faqItem = (FaqItem) obj;
            return this.question == faqItem.question && this.answer == faqItem.answer;
        }
        return false;
    }

    public final int hashCode() {
        // Yields 31 * question + answer, so question 2 with answer 5 hashes to 67.
        return Integer.hashCode(this.answer) + (Integer.hashCode(this.question) * 31);
    }

    public final String toString() {
        return "FaqItem(question=" + this.question + ", answer=" + this.answer + ")";
    }
}
