package com.zennotec.cocall.mvp.contract;

/**
 * Top-level name of the ranking view; the ranking presenter is typed by Ranking.RankingView.
 */
public interface RankingView extends Ranking.RankingView {
}
