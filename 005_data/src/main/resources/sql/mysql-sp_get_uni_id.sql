-- 取唯一ID的存储过程（MySQL / MariaDB）：按名称取出当前值，并把名称的值加上步长
-- 用 mysql 客户端载入：mysql 库名 < mysql-sp_get_uni_id.sql
CREATE TABLE IF NOT EXISTS uni_id (
    name  VARCHAR(100) NOT NULL PRIMARY KEY,
    value INT          NOT NULL
);

DROP PROCEDURE IF EXISTS sp_get_uni_id;

DELIMITER //
CREATE PROCEDURE sp_get_uni_id(IN p_name VARCHAR(100), IN p_step INT, OUT p_value VARCHAR(20))
BEGIN
    INSERT IGNORE INTO uni_id (name, value) VALUES (p_name, 1);
    SELECT value INTO p_value FROM uni_id WHERE name = p_name FOR UPDATE;
    UPDATE uni_id SET value = value + p_step WHERE name = p_name;
END //
DELIMITER ;
