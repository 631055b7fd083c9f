/*
 * Subclass of TextBase that adds no members of its own.
 */
package text;

class DefaultText extends TextBase {
}
