/*
 * Pairs a Comments page with its Score so both travel as one object; each field is null until its
 * setter is called.
 */
package com.solririo.merchant.pojo.dto;

import com.solririo.merchant.pojo.Comments;
import com.solririo.merchant.pojo.Score;

public class CommentsDTO {
	private Comments page;
	private Score score;

	public Comments getPage() {
		return page;
	}

	public Score getScore() {
		return score;
	}

	public void setPage(Comments page) {
		this.page = page;
	}

	public void setScore(Score score) {
		this.score = score;
	}

}
