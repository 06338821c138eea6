-- 取唯一ID的存储过程（PostgreSQL）：按名称取出当前值，并把名称的值加上步长
-- 用 psql 载入：psql -d 库名 -f postgresql-sp_get_uni_id.sql
CREATE TABLE IF NOT EXISTS uni_id (
    name  VARCHAR(100) NOT NULL PRIMARY KEY,
    value INT          NOT NULL
);

CREATE OR REPLACE FUNCTION sp_get_uni_id(p_name VARCHAR, p_step INT, OUT p_value VARCHAR) AS $$
BEGIN
    INSERT INTO uni_id (name, value) VALUES (p_name, 1) ON CONFLICT (name) DO NOTHING;
    UPDATE uni_id SET value = value + p_step WHERE name = p_name RETURNING (value - p_step)::VARCHAR INTO p_value;
END;
$$ LANGUAGE plpgsql;
