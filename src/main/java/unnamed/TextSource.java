/*
 * Supplies a single piece of text on request through text().
 */
package unnamed;

public interface TextSource {
    String text();
}
