/*
 * Generic JDBC access for one entity type, driven by reflection on its @Column and @Id fields. The
 * entity class comes from the subclass's generic type, and inserts and table creation are built
 * from its column fields. Queries run as named-parameter SQL carried in Query objects. A data
 * source must be injected before any call, since every method uses the template built from it.
 */
package com.eldero.common.basedao;

import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

/**
 * JDBC数据访问基类，使用当前线程切换到的数据源
 * @param <K> 主键类型
 * @param <T> 实体类型，字段以@Column标注，主键以@Id标注
 */
public abstract class BaseJdbcDAO<K, T> {

	private NamedParameterJdbcTemplate jdbcTemplate;

	private Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public BaseJdbcDAO() {
		// Takes the second type argument of the direct superclass, so a subclass must extend
		// BaseJdbcDAO<K, T> with concrete types. A deeper subclass or a raw type makes this cast
		// throw ClassCastException.
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}

	@Autowired
	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}

	public K insert(T bean) {
		// Uses the entity's @Table name; an entity without @Table throws NullPointerException
		// here.
		return insert(bean, entityClass.getAnnotation(Table.class).name());
	}

	/**
	 * 插入@Column字段，返回生成的主键
	 */
	@SuppressWarnings("unchecked")
	public K insert(T bean, String tableName) {
		MapSqlParameterSource params = new MapSqlParameterSource();
		// The @Id field is left out so that the database generates the key.
		for (Field field : getColumns(entityClass)) {
			if (!field.isAnnotationPresent(Id.class)) {
				params.addValue(field.getName(), ReflectionUtils.getField(field, bean));
			}
		}
		// Parameter names double as column names: fields name and age give insert into t
		// (name,age) values (:name,:age).
		String sql = "insert into " + tableName + " (" + StringUtils.collectionToCommaDelimitedString(params.getValues().keySet())
				+ ") values (" + StringUtils.collectionToDelimitedString(params.getValues().keySet(), ",", ":", "") + ")";
		KeyHolder keyHolder = new GeneratedKeyHolder();
		jdbcTemplate.update(sql, params, keyHolder);
		// The generated key is read as a number and returned as an Integer, so K is expected to be
		// Integer.
		return (K) Integer.valueOf(keyHolder.getKey().intValue());
	}

	/**
	 * 按实体的@Column字段建表
	 */
	public boolean createTable(Class<?> clazz, String tableName) {
		List<String> columns = new ArrayList<String>();
		for (Field field : getColumns(clazz)) {
			Column column = field.getAnnotation(Column.class);
			// VARCHAR takes the declared length, e.g. length 50 gives varchar(50); other types use
			// the enum name, e.g. DATETIME.
			String type = column.type() == ColumnType.VARCHAR ? "varchar(" + column.length() + ")" : column.type().name();
			// The @Id column becomes an auto_increment primary key, in MySQL syntax.
			columns.add(field.getName() + " " + type + (field.isAnnotationPresent(Id.class) ? " auto_increment primary key" : ""));
		}
		jdbcTemplate.getJdbcOperations().execute("create table " + tableName + " (" + StringUtils.collectionToCommaDelimitedString(columns) + ")");
		// Always true; a failing statement throws instead.
		return true;
	}

	public boolean existsTable(String tableName) {
		// Counts matching tables only in the connection's current schema, found through
		// database().
		return jdbcTemplate.getJdbcOperations().queryForObject(
				"select count(*) from information_schema.tables where table_schema = database() and table_name = ?", Integer.class, tableName) > 0;
	}

	public Query createQuery(String sql) {
		return new Query(sql);
	}

	public Long queryForLong(Query query) {
		// singleResult gives null when there are no rows and throws when more than one row comes
		// back.
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList(query.getSql(), query.getParameters(), Long.class));
	}

	public Integer queryForInteger(Query query) {
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList(query.getSql(), query.getParameters(), Integer.class));
	}

	public Map<String, Object> queryForMap(Query query) {
		// Same single-row rule: null for no rows, an exception for several.
		return DataAccessUtils.singleResult(queryForList(query));
	}

	public List<Map<String, Object>> queryForList(Query query) {
		return jdbcTemplate.queryForList(query.getSql(), query.getParameters());
	}

	public <E> List<E> queryForBeans(Query query, Class<E> clazz) {
		// Maps columns to bean properties by name, with underscores matched to camelCase.
		return jdbcTemplate.query(query.getSql(), query.getParameters(), new BeanPropertyRowMapper<E>(clazz));
	}

	public T queryForEntityById(K id, String tableName) {
		// The id is bound as the :id parameter. The entity needs an @Id field to supply the column
		// name.
		Query query = createQuery("select * from " + tableName + " where " + getIdColumn() + " = :id");
		query.addParameters(Collections.<String, Object>singletonMap("id", id));
		return DataAccessUtils.singleResult(queryForBeans(query, entityClass));
	}

	public boolean deleteByIds(List<K> ids, String tableName) {
		// Spring expands :ids into one placeholder per list element. Returns true if any row was
		// deleted.
		return jdbcTemplate.update("delete from " + tableName + " where " + getIdColumn() + " in (:ids)",
				Collections.singletonMap("ids", ids)) > 0;
	}

	private String getIdColumn() {
		for (Field field : getColumns(entityClass)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field.getName();
			}
		}
		return null;
	}

	private static List<Field> getColumns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Counts only fields declared on the class itself, not inherited ones, in the order
		// reflection reports them.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				// Made accessible so that private entity fields can be read during insert.
				ReflectionUtils.makeAccessible(field);
				fields.add(field);
			}
		}
		return fields;
	}
}
