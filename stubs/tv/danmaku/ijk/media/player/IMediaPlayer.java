// Stand-in for ijkplayer's media player type (a renderer, not rebuilt); the Polyv player stand-in
// hands none.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
