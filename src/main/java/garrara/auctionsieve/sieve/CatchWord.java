/*
 * A word that catches the items whose titles hold it, and its weight: groups of results are shown
 * in order of weight, the highest first. THE_REST heads the items no catch word caught.
 */
package garrara.auctionsieve.sieve;

public class CatchWord {
	public static final CatchWord THE_REST = new CatchWord("The rest", Integer.MIN_VALUE);

	public final String word;
	public int weight;

	public CatchWord(String word, int weight) {
		this.word = word;
		this.weight = weight;
	}

	public String toString() {
		return word;
	}
}
