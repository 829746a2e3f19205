/*
 * A PageScrollListener that also reports its content's four edges.
 */
package app.indicator.view.pager;

public interface ContentInsetsProvider extends PageScrollListener {
  int getContentTop();

  int getContentLeft();

  int getContentRight();

  int getContentBottom();
}
