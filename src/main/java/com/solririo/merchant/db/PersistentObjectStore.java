/*
 * Generic ORMLite store for one entity type in the app's local SQLite database. All instances
 * share one static ConnectionSource, opened on first use with the application context. Each
 * instance then creates its entity's table if absent and builds its own DAO. After construction
 * every method catches SQLException, prints it and falls back to no change, false, an empty list
 * or 0.
 */
package com.solririo.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solririo.merchant.common.RefreshFlags;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库（RefreshFlags.DB_NAME）里一种实体的存取。消息相关的查询按 MemberMessageDTO 的列：
 * member_id 会员，message_id 消息，jump_type 类型（101 订单消息），jump_value 订单id，state（0 未读）。
 */
public class PersistentObjectStore<T> {
	private static final int ORDER_MSG = 101;
	private static ConnectionSource source;
	private Dao<T, Object> dao;

	public PersistentObjectStore(Context context, Class<T> clazz) {
		try {
			// The class lock stops two stores built at once from opening two connection sources.
			// The helper's onCreate and onUpgrade do nothing because tables come from TableUtils
			// below.
			synchronized (PersistentObjectStore.class) {
				if (source == null) {
					source = new AndroidConnectionSource(new SQLiteOpenHelper(context.getApplicationContext(), RefreshFlags.DB_NAME, null, 1) {
						@Override
						public void onCreate(SQLiteDatabase db) {
						}

						@Override
						public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
						}
					});
				}
			}
			TableUtils.createTableIfNotExists(source, clazz);
			dao = DaoManager.createDao(source, clazz);
		} catch (SQLException e) {
			// A failed table or DAO setup reaches the caller, unlike errors in the later methods.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A userId that is not a number becomes -1, so the query then matches only rows whose
	 * member_id is -1.
	 */
	private static int toInt(String userId) {
		try {
			return Integer.parseInt(userId);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * create inserts a new row. If that id already exists it throws, and the error is only logged,
	 * so use insert to overwrite.
	 */
	public void add(T item) {
		try {
			dao.create(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 存入，已有同一 id 的则覆盖 */
	public void insert(T item) {
		try {
			dao.createOrUpdate(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(T item) {
		try {
			dao.update(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 按主键删除 */
	public void remove(Object id) {
		try {
			dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 删除某会员某订单的消息，删了至少一条返回 true */
	public boolean deleteMessage(String userId, int orderId) {
		try {
			DeleteBuilder<T, Object> db = dao.deleteBuilder();
			// jump_value is compared as text, so orderId 42 matches "42". This and the other
			// message queries assume T has the MemberMessageDTO columns; on any other type the
			// query fails and is only logged.
			db.where().eq("member_id", toInt(userId)).and().eq("jump_type", ORDER_MSG).and().eq("jump_value", String.valueOf(orderId));
			return db.delete() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs the same delete as deleteMessage and drops its result.
	 */
	public void removeOrderMessage(String userId, int orderId) {
		deleteMessage(userId, orderId);
	}

	public void removeMessage(int msgId) {
		try {
			DeleteBuilder<T, Object> db = dao.deleteBuilder();
			db.where().eq("message_id", msgId);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the others, it takes the numeric member id directly and removes all of that member's
	 * rows, order and normal alike.
	 */
	public void clearAll(int memberId) {
		try {
			DeleteBuilder<T, Object> db = dao.deleteBuilder();
			db.where().eq("member_id", memberId);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearOrderMessages(String userId) {
		try {
			DeleteBuilder<T, Object> db = dao.deleteBuilder();
			db.where().eq("member_id", toInt(userId)).and().eq("jump_type", ORDER_MSG);
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<T> getMessages(String userId) {
		try {
			return dao.queryBuilder().where().eq("member_id", toInt(userId)).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}

	public long countUnread(String userId) {
		try {
			return dao.queryBuilder().where().eq("member_id", toInt(userId)).and().eq("state", 0).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Counts rows whose jump_type is anything but the order type; countOrderMessages counts the
	 * order ones, and countUnread looks only at state.
	 */
	public long countNormalMessages(String userId) {
		try {
			return dao.queryBuilder().where().eq("member_id", toInt(userId)).and().ne("jump_type", ORDER_MSG).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public long countOrderMessages(String userId) {
		try {
			return dao.queryBuilder().where().eq("member_id", toInt(userId)).and().eq("jump_type", ORDER_MSG).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
