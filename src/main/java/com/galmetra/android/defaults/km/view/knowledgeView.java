/*
 * Receives the loaded item from KnowledgePresenter, and only when it is non-null.
 */
package com.galmetra.android.defaults.km.view;

import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;

/**
 * The knowledge download screen.
 */
public interface knowledgeView {

    void showKnowledge(KmKnowledgeDetail detail);
}
