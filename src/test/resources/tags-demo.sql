-- Seed rows of the README example's tag page (example/tags.jsp) and of its ajax calls: the staff table of the
-- dataset, code set EX of the code tree, the fieldsets A01/A04 of the fieldset list and the right to see them for
-- the user demo (who holds the one function right 9900000003).
CREATE TABLE IF NOT EXISTS demo_emp (id VARCHAR(10) PRIMARY KEY, name VARCHAR(50), dept VARCHAR(10), salary DECIMAL(10,2), hired DATE);
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E01', 'Li Lei', '01', 5200.50, '2019-03-01' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E01');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E02', 'Han Meimei', '01', 6100.00, '2020-07-15' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E02');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E03', 'Wang Fang', '0101', 4800.25, '2021-01-10' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E03');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E04', 'Zhang Wei', '02', 7300.00, '2018-11-05' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E04');
INSERT INTO demo_emp (id, name, dept, salary, hired) SELECT 'E05', 'Chen Jing', '02', 5550.75, '2022-05-20' WHERE NOT EXISTS (SELECT 1 FROM demo_emp WHERE id = 'E05');
INSERT INTO codeset (codesetid, codesetdesc, maxlength, status, validateflag) SELECT 'EX', 'Example departments', 4, '1', 0 WHERE NOT EXISTS (SELECT 1 FROM codeset WHERE codesetid = 'EX');
INSERT INTO codeitem (codesetid, codeitemid, codeitemdesc, parentid, childid, flag, invalid, layer, start_date, end_date)
	SELECT 'EX', '01', 'Sales', '01', '0101', 1, 1, 1, '1949-10-01', '9999-12-31' WHERE NOT EXISTS (SELECT 1 FROM codeitem WHERE codesetid = 'EX' AND codeitemid = '01');
INSERT INTO codeitem (codesetid, codeitemid, codeitemdesc, parentid, childid, flag, invalid, layer, start_date, end_date)
	SELECT 'EX', '0101', 'Sales North', '01', '0101', 1, 1, 2, '1949-10-01', '9999-12-31' WHERE NOT EXISTS (SELECT 1 FROM codeitem WHERE codesetid = 'EX' AND codeitemid = '0101');
INSERT INTO codeitem (codesetid, codeitemid, codeitemdesc, parentid, childid, flag, invalid, layer, start_date, end_date)
	SELECT 'EX', '02', 'Finance', '02', '02', 1, 1, 1, '1949-10-01', '9999-12-31' WHERE NOT EXISTS (SELECT 1 FROM codeitem WHERE codesetid = 'EX' AND codeitemid = '02');
INSERT INTO fieldset (fieldsetid, fieldsetdesc, customdesc, useflag, changeflag, displayorder)
	SELECT 'A01', 'Basic information', 'Basic information', '1', '0', 1 WHERE NOT EXISTS (SELECT 1 FROM fieldset WHERE fieldsetid = 'A01');
INSERT INTO fieldset (fieldsetid, fieldsetdesc, customdesc, useflag, changeflag, displayorder)
	SELECT 'A04', 'Education', 'Education', '1', '1', 4 WHERE NOT EXISTS (SELECT 1 FROM fieldset WHERE fieldsetid = 'A04');
UPDATE t_sys_function_priv SET tablepriv = ',A012,A042,' WHERE id = 'demo' AND tablepriv IS NULL;
