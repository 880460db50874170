/*
 * Callback interface whose single method onUpdate receives one int value, npc.
 */
package ralbevel.myhome.views.widgets.photoview;

public interface ImageDownloadListener {

    void onUpdate(int npc);

}
