/*
 * Stand-in for the Thai line-breaking library's ThaiLineBreaker interface (hnk.lib.tlb), which no
 * registry serves: marks the places between Thai words where a line may wrap.
 */
package hnk.lib.tlb._interface;

public interface ThaiLineBreaker {

    /**
     * Returns the text with a zero-width space (U+200B) at each word boundary that touches Thai
     * script, so a TextView can wrap between Thai words. Other text is returned unchanged.
     */
    String breakLines(String text);
}
